/*
 * Immutable post record with value-based equals, hashCode and toString over all nine fields, plus
 * hashtag extraction from its text. toTrustBit builds one from a Firestore document, substituting
 * empty strings, an empty list and zeros for missing fields so the constructor's null checks and
 * the dereferences in equals and hashCode do not fail; only mediaUrl and mediaType may stay null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TrustBit {
    public static final CharSequenceMatcher DEFAULT_MATCHER = new CharSequenceMatcher(3);
    public final long createdAt;
    public final String displayName;
    public final String id;
    public final List likedBy;
    public final String mediaType;
    public final String mediaUrl;
    public final String text;
    public final String username;
    public final int views;

    public TrustBit(String id, String username, String displayName, String text, List likedBy, int views, long createdAt, String mediaUrl, String mediaType) {
        // Throws NullPointerException for a null displayName or likedBy; id, username and text are
        // not checked here, yet equals, hashCode and getHashtags dereference them.
        displayName.getClass();
        likedBy.getClass();
        this.id = id;
        this.username = username;
        this.displayName = displayName;
        this.text = text;
        this.likedBy = likedBy;
        this.views = views;
        this.createdAt = createdAt;
        this.mediaUrl = mediaUrl;
        this.mediaType = mediaType;
    }

    @Override
    public final boolean equals(Object obj) {
        // The same instance short-circuits to true; otherwise every field must match, with
        // Intrinsics.areEqual handling the fields that may be null.
        if (this != obj) {
            return (obj instanceof TrustBit) && this.id.equals(((TrustBit) obj).id) && this.username.equals(((TrustBit) obj).username) && Intrinsics.areEqual(this.displayName, ((TrustBit) obj).displayName) && this.text.equals(((TrustBit) obj).text) && Intrinsics.areEqual(this.likedBy, ((TrustBit) obj).likedBy) && this.views == ((TrustBit) obj).views && this.createdAt == ((TrustBit) obj).createdAt && Intrinsics.areEqual(this.mediaUrl, ((TrustBit) obj).mediaUrl) && Intrinsics.areEqual(this.mediaType, ((TrustBit) obj).mediaType);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds in every field that equals compares, with 31 as the step factor, so equal
        // TrustBits hash alike; a null mediaUrl or mediaType adds 0.
        int hash = HashHelper.mixInt(this.views, (this.likedBy.hashCode() + HashHelper.mixString(HashHelper.mixString(HashHelper.mixString(this.id.hashCode() * 31, 31, this.username), 31, this.displayName), 31, this.text)) * 31, 31);
        String url = this.mediaUrl;
        int withCreatedAt = (Long.hashCode(this.createdAt) + hash) * 31;
        String type = this.mediaType;
        return ((withCreatedAt + (url == null ? 0 : url.hashCode())) * 31) + (type != null ? type.hashCode() : 0);
    }

    @Override
    public final String toString() {
        String idValue = this.id;
        String usernameValue = this.username;
        String displayNameValue = this.displayName;
        String textValue = this.text;
        List list = this.likedBy;
        StringBuilder sb = HashHelper.newStringBuilder("TrustBit(id=", idValue, ", username=", usernameValue, ", displayName=");
        sb.append(displayNameValue);
        sb.append(", text=");
        sb.append(textValue);
        sb.append(", likedBy=");
        sb.append(list);
        sb.append(", views=");
        sb.append(this.views);
        sb.append(", createdAt=");
        sb.append(this.createdAt);
        sb.append(", mediaUrl=");
        sb.append(this.mediaUrl);
        sb.append(", mediaType=");
        sb.append(this.mediaType);
        sb.append(")");
        return sb.toString();
    }

    /** The words after '#' in the text, in order, without the '#'. */
    public final List<String> getHashtags() {
        List<String> tags = new ArrayList<>();
        // Java's \w matches only ASCII letters, digits and underscore, so "Hi #a1 #b_c! #čau"
        // gives [a1, b_c]; repeated tags are kept, and the pattern is compiled on every call.
        Matcher matcher = Pattern.compile("#(\\w+)").matcher(this.text);
        while (matcher.find()) {
            tags.add(matcher.group(1));
        }
        return tags;
    }

    /** Maps a "trustbits" document as TrustBitRepo.saveTrustBit writes it; null when it is missing. */
    public static TrustBit toTrustBit(DocumentSnapshot doc) {
        if (!doc.exists()) {
            return null;
        }
        String username = doc.getString("username");
        String displayName = doc.getString("displayName");
        String text = doc.getString("text");
        Object likedBy = doc.get("likedBy");
        Long views = doc.getLong("views");
        Timestamp createdAt = doc.getTimestamp("createdAt");
        // A likedBy value that is not a List becomes an empty list, views outside int range wrap
        // through intValue, and createdAt becomes epoch milliseconds, or 0 when absent.
        return new TrustBit(doc.getId(), username == null ? "" : username, displayName == null ? "" : displayName,
            text == null ? "" : text, likedBy instanceof List ? (List) likedBy : new ArrayList(),
            views == null ? 0 : views.intValue(), createdAt == null ? 0L : createdAt.toDate().getTime(),
            doc.getString("mediaUrl"), doc.getString("mediaType"));
    }
}
