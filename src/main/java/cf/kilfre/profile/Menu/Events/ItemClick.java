/*
 * Callback run when a menu slot holding its item is clicked.
 */
package cf.kilfre.profile.Menu.Events;

public interface ItemClick {
    void done(ItemClickEvent itemClickEvent);
}
