package marker;

/**
 * Marks a screen that may be opened from a notification or alert (login, welcome, upgrade,
 * push click): JGOpenClickActivity does not count such screens as the app running in front.
 */
public interface NotifyActivityMarker {
}
