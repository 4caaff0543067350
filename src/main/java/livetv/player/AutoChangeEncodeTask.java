package livetv.player;

import app.http.MyApp;

import hvjit.aob.R;

/**
 * On the first failure under AUTO decoding, the flag is cleared and the decoder is toggled
 * once. The next failure sets the flag again and moves on.
 */
class AutoChangeEncodeTask implements Runnable {

    final VideoViewLayout layout;


    AutoChangeEncodeTask(VideoViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // 自动切换解码方式
        if (MyApp.AUTO_CHANGE_ENCODE_MODEL && DecodeType.AUTO == MyApp.getDecodeType()) {
            MyApp.AUTO_CHANGE_ENCODE_MODEL = false;

            layout.post(new EncodeRetryTask(this));

        } else {
            MyApp.AUTO_CHANGE_ENCODE_MODEL = true;
            // With no channel or a single source, the channel changes; otherwise the next source
            // is tried.
            if (layout.currentChannel == null) {
                layout.changeTurn(1);
            } else if (layout.currentChannel.getSourceNum() == 1) {
                layout.showMessageRes(R.string.d);
                layout.changeTurn(1);
            } else {// 切换源
                layout.showMessageRes(R.string.s);
                layout.changeSource(1, true);
            }
        }
    }
}
