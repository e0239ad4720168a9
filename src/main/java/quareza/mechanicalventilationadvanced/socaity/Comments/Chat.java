package quareza.mechanicalventilationadvanced.socaity.Comments;

/**
 * One comment of a post's thread, stored under comments/<post owner's uid>/<postid>/<key> with the
 * keys message, id, mNum, message_time and user_name.
 */
public class Chat {

    private String message;
    private String id;
    private String mNum;
    private String message_time;
    private String user_name;

    public Chat() {
    }

    public Chat(String message, String id, String mNum, String message_time, String user_name) {
        this.message = message;
        this.id = id;
        this.mNum = mNum;
        this.message_time = message_time;
        this.user_name = user_name;
    }

    public String getMessage() {
        return message;
    }

    public String getId() {
        return id;
    }

    public String getmNum() {
        return mNum;
    }

    public String getMessage_time() {
        return message_time;
    }

    public String getUser_name() {
        return user_name;
    }
}
