package app.unit.select.contact;

/**
 * One row of the sectioned list: fullName sorts and sections it, nickName is shown, with the
 * optional chinese line and icon.
 */
public class PrivacyPolicySpan implements ClickHelper {
    public int id;
    public String nickName;
    public String fullName;
    public String chinese;
    public String imageUrl;

    public PrivacyPolicySpan(int id, String nickName, String fullName, String chinese, String imageUrl) {
        this.id = id;
        this.nickName = nickName;
        this.fullName = fullName;
        this.chinese = chinese;
        this.imageUrl = imageUrl;
    }

    @Override
    public String getFullName() {
        return fullName;
    }
}
