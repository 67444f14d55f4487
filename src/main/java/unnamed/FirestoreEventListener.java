/*
 * Converts Firestore listener callbacks into values sent on a coroutine producer channel, one
 * class serving several queries picked by the kind number fixed at construction. Kinds 0, 1 and 3
 * turn each existing document of a query snapshot into a Conversation, InterestSpec or TrustBit
 * and send the whole list in one trySendBlocking call. Kind 2 sends only the document count, and
 * any other kind runs target as a Runnable. Each branch casts target and the event object without
 * checks, so a target that does not match the kind throws ClassCastException at the first event.
 */
package unnamed;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

import android.util.Log;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.channels.ChannelsKt;
import kotlinx.coroutines.channels.ProducerScope;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class FirestoreEventListener
implements EventListener {
    /**
     * Selects the branch in onEvent: 0 to 3 expect target to be a ProducerScope, and every other
     * value expects a Runnable.
     */
    public final int kind;
    public final Object target;

    public FirestoreEventListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onEvent(Object object, FirebaseFirestoreException firebaseFirestoreException) {
        switch (this.kind) {
            case 0: {
                // conversations, sorted before being sent
                ProducerScope producerScope = (ProducerScope) this.target;
                QuerySnapshot querySnapshot = (QuerySnapshot)object;
                // Only this kind logs an error. Kinds 1 and 3 drop the event silently, and kind 2
                // still sends a count.
                if (firebaseFirestoreException != null) {
                    Log.e("ChatRepo", "getConversationsFlow error: " + firebaseFirestoreException.getMessage());
                } else if (querySnapshot != null) {
                    List<DocumentSnapshot> documents = querySnapshot.getDocuments();
                    ArrayList conversations = new ArrayList();
                    for (DocumentSnapshot doc : documents) {
                        Conversation conversation;
                        // A snapshot document that does not exist yields null and is skipped
                        // below, so the sent list can be shorter than the snapshot.
                        if (!doc.exists()) {
                            conversation = null;
                        } else {
                            String id = doc.getId();
                            Object participantsValue = doc.get("participants");
                            // A missing field, or one stored as something other than a list,
                            // becomes an empty participant list rather than failing the whole
                            // snapshot.
                            List participants = participantsValue instanceof List ? (List)participantsValue : null;
                            if (participants == null) {
                                participants = CollectionsKt.emptyList();
                            }
                            String lastMessage = doc.getString("lastMessage");
                            String message = lastMessage == null ? "" : lastMessage;
                            Long lastMessageTime = doc.getLong("lastMessageTime");
                            // A missing time counts as 0, which the newest-first sort below places
                            // after every conversation with a positive time.
                            long time = lastMessageTime != null ? lastMessageTime.longValue() : 0L;
                            String lastSenderUsername = doc.getString("lastSenderUsername");
                            String sender = lastSenderUsername == null ? "" : lastSenderUsername;
                            conversation = new Conversation(id, participants, message, time, sender);
                        }
                        if (conversation != null) {
                            conversations.add(conversation);
                        }
                    }
                    // Conversations are sent newest message first, not in snapshot order.
                    List sorted = CollectionsKt.sortedWith(conversations, (a, b) -> Long.compare(((Conversation) b).getLastMessageTime(), ((Conversation) a).getLastMessageTime()));
                    // Each snapshot sends a complete, freshly built list, not a diff against the
                    // previous one.
                    ChannelsKt.trySendBlocking(producerScope, sorted);
                }
                return;
            }
            case 1: {
                ProducerScope producerScope = (ProducerScope) this.target;
                QuerySnapshot querySnapshot = (QuerySnapshot)object;
                if (firebaseFirestoreException == null && querySnapshot != null) {
                    List<DocumentSnapshot> documents = querySnapshot.getDocuments();
                    ArrayList items = new ArrayList();
                    for (DocumentSnapshot doc : documents) {
                        InterestSpec interestSpec;
                        if (!doc.exists()) {
                            interestSpec = null;
                        } else {
                            Timestamp createdAt = doc.getTimestamp("createdAt");
                            String id = doc.getId();
                            String type = doc.getString("type");
                            if (type == null) {
                                type = "";
                            }
                            String actorDisplayName = doc.getString("actorDisplayName");
                            if (actorDisplayName == null) {
                                actorDisplayName = "";
                            }
                            String text = doc.getString("text");
                            if (text == null) {
                                text = "";
                            }
                            Boolean isReadValue = doc.getBoolean("isRead");
                            // A missing isRead field reads as false.
                            boolean isRead = isReadValue != null ? isReadValue.booleanValue() : false;
                            Date date;
                            long time;
                            if (createdAt != null && (date = createdAt.toDate()) != null) {
                                time = date.getTime();
                            } else {
                                // Without a usable createdAt the item gets the current clock time,
                                // so the same document can carry a different time in each
                                // snapshot.
                                time = System.currentTimeMillis();
                            }
                            interestSpec = new InterestSpec(id, type, actorDisplayName, text, isRead, time);
                        }
                        if (interestSpec != null) {
                            items.add(interestSpec);
                        }
                    }
                    ChannelsKt.trySendBlocking(producerScope, items);
                }
                return;
            }
            case 2: {
                ProducerScope producerScope = (ProducerScope) this.target;
                QuerySnapshot querySnapshot = (QuerySnapshot)object;
                // Runs even when an error was passed. A null snapshot sends 0, and a snapshot with
                // three documents sends 3.
                Integer count = querySnapshot != null ? Integer.valueOf(querySnapshot.size()) : Integer.valueOf(0);
                ChannelsKt.trySendBlocking(producerScope, count);
                return;
            }
            case 3: {
                ProducerScope producerScope = (ProducerScope) this.target;
                QuerySnapshot querySnapshot = (QuerySnapshot)object;
                if (firebaseFirestoreException == null && querySnapshot != null) {
                    List<DocumentSnapshot> documents = querySnapshot.getDocuments();
                    ArrayList trustBits = new ArrayList();
                    for (DocumentSnapshot doc : documents) {
                        // toTrustBit decides how a document is mapped, and a null result leaves
                        // that document out.
                        TrustBit trustBit = TrustBit.toTrustBit(doc);
                        if (trustBit != null) {
                            trustBits.add(trustBit);
                        }
                    }
                    ChannelsKt.trySendBlocking(producerScope, trustBits);
                }
                return;
            }
            default: {
                // Any other kind expects target to be a Runnable (a snapshots-in-sync listener).
                ((Runnable) this.target).run();
                return;
            }
        }
    }
}
