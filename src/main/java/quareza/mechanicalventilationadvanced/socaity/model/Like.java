package quareza.mechanicalventilationadvanced.socaity.model;

/**
 * One user's like of one post, stored under likes/<key>; the likes queries order by "postId".
 */
public class Like {

    public String postId;
    public String userId;

    public Like() {
    }

    public Like(String postId, String userId) {
        this.postId = postId;
        this.userId = userId;
    }
}
