package quareza.mechanicalventilationadvanced.socaity.model;

/**
 * A user's profile as stored at UsersInformation/UserData/<uid>. The database hands back a
 * profile's values sorted by key, and readers take them by index: country (0), image, phone,
 * useremail (3), username (4), useruid.
 */
public class userDetails {

    public String country;
    public String image;
    public String phone;
    public String useremail;
    public String username;
    public String useruid;

    public userDetails() {
    }

    public userDetails(String useruid, String username, String useremail, String country, String image, String phone) {
        this.useruid = useruid;
        this.username = username;
        this.useremail = useremail;
        this.country = country;
        this.image = image;
        this.phone = phone;
    }
}
