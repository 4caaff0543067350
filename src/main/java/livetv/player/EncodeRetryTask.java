/*
 * Runs on the layout's thread and toggles its decode type once after a playback failure under AUTO
 * decoding.
 */
package livetv.player;

class EncodeRetryTask implements Runnable {

    final AutoChangeEncodeTask parent;

    EncodeRetryTask(AutoChangeEncodeTask parent){
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.layout.toggleDecodeType();
    }
}
