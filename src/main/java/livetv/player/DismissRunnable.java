/*
 * Posted with a delay by PlayerMenuPopup's handler to close the menu automatically.
 */
package livetv.player;

class DismissRunnable implements Runnable {
	final PlayerMenuPopup menu;
	DismissRunnable(PlayerMenuPopup menu){this.menu=menu;}
	@Override
	public void run() {
		menu.dismiss();
	}
}
