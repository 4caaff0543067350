/*
 * Names player operations, from setting a data source and display through release.
 */
package livetv.player;

enum PlayerCommand {

    STOP,START,PAUSE,SET_DATA_SOURCE,RESET,RELEASE,SET_DISPLAY;
}
