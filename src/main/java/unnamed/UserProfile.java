/*
 * Immutable user profile record with value semantics. toMap builds a flat map of most fields,
 * toString prints all sixteen fields, and hashCode and equals both cover all sixteen, so equal
 * profiles hash alike. The lists are stored as passed, so later changes by the caller show through
 * in all four methods.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import java.util.List;

public final class UserProfile {
    public static final ModelCompanion COMPANION = new ModelCompanion(6);
    public final String username;
    public final String uid;
    public final String displayName;
    public final String email;
    public final String bio;
    public final int followers;
    public final int following;
    public final int trustScore;
    public final TrustLevel trustLevel;
    /**
     * The only field null-checked in both toMap and hashCode: null leaves its key out of the map
     * and adds 0 to the hash.
     */
    public final Long bannedUntil;
    public final String banReason;
    public final String phoneNumber;
    public final boolean warningShown;
    public final List<String> blockedUsers;
    public final List<String> savedPosts;
    public final boolean isPrivate;

    /**
     * Stores every argument as given, with no checks or copies.
     */
    public UserProfile(
        String username,
        String uid,
        String displayName,
        String email,
        String bio,
        int followers,
        int following,
        int trustScore,
        TrustLevel trustLevel,
        Long bannedUntil,
        String banReason,
        String phoneNumber,
        boolean warningShown,
        List<String> blockedUsers,
        List<String> savedPosts,
        boolean isPrivate
    ) {
        this.username = username;
        this.uid = uid;
        this.displayName = displayName;
        this.email = email;
        this.bio = bio;
        this.followers = followers;
        this.following = following;
        this.trustScore = trustScore;
        this.trustLevel = trustLevel;
        this.bannedUntil = bannedUntil;
        this.banReason = banReason;
        this.phoneNumber = phoneNumber;
        this.warningShown = warningShown;
        this.blockedUsers = blockedUsers;
        this.savedPosts = savedPosts;
        this.isPrivate = isPrivate;
    }

    /**
     * Puts thirteen fields, plus bannedUntil as a long when it is set, so the map holds 13 or 14
     * entries; blockedUsers and savedPosts are never included, and other values are put without
     * null checks.
     */
    public MapBuilder toMap() {
        MapBuilder map = new MapBuilder(8);

        map.put("username", username);
        map.put("uid", uid);
        map.put("displayName", displayName);
        map.put("email", email);
        map.put("bio", bio);
        map.put("followers", followers);
        map.put("following", following);
        map.put("trustScore", trustScore);
        // Stores the enum's name string rather than the enum, so trustLevel must be non-null here.
        map.put("trustLevel", trustLevel.name());
        map.put("banReason", banReason);
        map.put("phoneNumber", phoneNumber);
        map.put("warningShown", warningShown);
        map.put("isPrivate", isPrivate);

        if (bannedUntil != null) {
            map.put("bannedUntil", bannedUntil.longValue());
        }

        return map.build();
    }

    /**
     * The output starts with User( rather than the class name and lists the fields in declaration
     * order.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("User(");
        sb.append("username=").append(username);
        sb.append(", uid=").append(uid);
        sb.append(", displayName=").append(displayName);
        sb.append(", email=").append(email);
        sb.append(", bio=").append(bio);
        sb.append(", followers=").append(followers);
        sb.append(", following=").append(following);
        sb.append(", trustScore=").append(trustScore);
        sb.append(", trustLevel=").append(trustLevel);
        sb.append(", bannedUntil=").append(bannedUntil);
        sb.append(", banReason=").append(banReason);
        sb.append(", phoneNumber=").append(phoneNumber);
        sb.append(", warningShown=").append(warningShown);
        sb.append(", blockedUsers=").append(blockedUsers);
        sb.append(", savedPosts=").append(savedPosts);
        sb.append(", isPrivate=").append(isPrivate);
        sb.append(")");
        return sb.toString();
    }

    /**
     * Folds the fields in declaration order into a running value with multiplier 31; username,
     * trustLevel, blockedUsers and savedPosts are dereferenced directly, so they must be non-null.
     */
    @Override
    public int hashCode() {
        int result = HashHelper.mixString(username.hashCode() * 31, 31, uid);
        result = HashHelper.mixString(result, 31, displayName);
        result = HashHelper.mixString(result, 31, email);
        result = HashHelper.mixString(result, 31, bio);
        result = HashHelper.mixInt(followers, result, 31);
        result = HashHelper.mixInt(following, result, 31);
        result = HashHelper.mixInt(trustScore, result, 31);
        result = (trustLevel.hashCode() + result) * 31;
        // A null bannedUntil adds 0, so the step only multiplies: a running value of 2 becomes 62.
        result = (result + (bannedUntil == null ? 0 : bannedUntil.hashCode())) * 31;
        result = HashHelper.mixString(result, 31, banReason);
        result = HashHelper.mixString(result, 31, phoneNumber);
        result = HashHelper.mixBoolean(result, 31, warningShown);
        result = (blockedUsers.hashCode() + result) * 31;
        result = (savedPosts.hashCode() + result) * 31;
        // The last field is added without a final multiply; Boolean.hashCode gives 1231 for true
        // and 1237 for false.
        return Boolean.hashCode(isPrivate) + result;
    }

    /**
     * Compares the same sixteen fields as hashCode. bio and phoneNumber call equals on this
     * object's value, so they must be non-null here, while the other references go through
     * null-tolerant areEqual. trustLevel is compared by identity.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UserProfile)) return false;

        UserProfile that = (UserProfile) other;
        return Intrinsics.areEqual(username, that.username) &&
            Intrinsics.areEqual(uid, that.uid) &&
            Intrinsics.areEqual(displayName, that.displayName) &&
            Intrinsics.areEqual(email, that.email) &&
            bio.equals(that.bio) &&
            followers == that.followers &&
            following == that.following &&
            trustScore == that.trustScore &&
            trustLevel == that.trustLevel &&
            Intrinsics.areEqual(bannedUntil, that.bannedUntil) &&
            Intrinsics.areEqual(banReason, that.banReason) &&
            phoneNumber.equals(that.phoneNumber) &&
            warningShown == that.warningShown &&
            Intrinsics.areEqual(blockedUsers, that.blockedUsers) &&
            Intrinsics.areEqual(savedPosts, that.savedPosts) &&
            isPrivate == that.isPrivate;
    }
}
