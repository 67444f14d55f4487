package unnamed

/** Tabs of the profile list; the order is the order ProfileScreen maps to own, liked and saved bits. */
enum class ProfileTab {
    MY_TRUSTBITY,
    LIKED,
    SAVED
}
