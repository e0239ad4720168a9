/*
 * Describes a post record as stored in the Firebase Realtime Database: nine text fields move to
 * and from the database through the public getters, setters and no-arg constructor. The @Exclude
 * fields hold per-device display state, such as the author's details and the like count, which is
 * never written or read back. @IgnoreExtraProperties makes reading skip any stored keys that have
 * no matching property.
 */
package quareza.mechanicalventilationadvanced.socaity.model;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class Post {

    /**
     * Database keys come from the getter names, not these fields, so getPostDescriptionn maps to
     * "postDescriptionn"; renaming a getter changes the stored key.
     */
    private String PostId;
    private String userUid;
    private String PostDescriptionn;
    private String Posttimage;
    private String username;
    private String postTime;
    private String postfile;
    private String postvideo;
    private String postaudio;

    @Exclude
    public userDetails user;
    @Exclude
    public String userLike;
    @Exclude
    public int likes = 0;
    @Exclude
    public boolean hasLiked = false;


    public void addLike() {
        likes++;
    }

    /**
     * There is no lower bound, so calling this at 0 leaves likes at -1.
     */
    public void removeLike() {
        likes--;
    }

    /**
     * Firebase needs this to build an instance when reading a snapshot into Post.class.
     */
    public Post(){
    }
    /**
     * Sets only the stored fields; the excluded fields keep their defaults (null, 0, false).
     */
    public Post(String postId, String userUid, String postDescriptionn, String posttimage, String username, String postTime, String postfile, String postvideo, String postaudio){
        PostId = postId;
        this.userUid = userUid;
        PostDescriptionn = postDescriptionn;
        Posttimage = posttimage;
        this.username = username;
        this.postTime = postTime;
        this.postfile = postfile;
        this.postvideo = postvideo;
        this.postaudio = postaudio;
    }

    public String getUsername(){
        return username;
    }

    public void setUsername(String username){
        this.username = username;
    }

    public String getPostTime(){
        return postTime;
    }

    public void setPostTime(String postTime){
        this.postTime =postTime;
    }


    public String getPostId() {
        return PostId;
    }

    public void setPostId(String postId) {
        PostId = postId;
    }

    public String getUserUid() {
        return userUid;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }

    public String getPostDescriptionn() {
        return PostDescriptionn;
    }

    public void setPostDescriptionn(String postDescriptionn) {
        PostDescriptionn = postDescriptionn;
    }

    public String getPosttimage() {
        return Posttimage;
    }

    public void setPosttimage(String posttimage) {
        Posttimage = posttimage;
    }

    public String getPostfile() {
        return postfile;
    }

    public void setPostfile(String postfile) {
        this.postfile = postfile;
    }

    public String getPostvideo() {
        return postvideo;
    }

    public void setPostvideo(String postvideo) {
        this.postvideo = postvideo;
    }

    public String getPostaudio() {
        return postaudio;
    }

    public void setPostaudio(String postaudio) {
        this.postaudio = postaudio;
    }
}
