// Stand-in for ShareSDK, which no registry serves: the account a platform sign-in gave. Sign-in is a
// service that cannot be had here, so no account is ever stored and every value is empty.
package cn.sharesdk.framework;

public class PlatformDb {

    private String userName;
    private String userGender;
    private String userIcon;
    private String userId;
    private String token;
    private long expiresIn;

    public String getUserName() {
        return userName;
    }

    public String getUserGender() {
        return userGender;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    @Override
    public String toString() {
        return "PlatformDb{userId=" + userId + ", userName=" + userName + "}";
    }
}
