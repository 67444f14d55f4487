package unnamed;

/** What a message class's schema says about it. */
public interface MessageInfo {
}
