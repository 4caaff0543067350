/*
 * Names the seven operations that can be requested of a player.
 */
package livetv.player;

  enum PlayerAction
  {
    STOP,
    START,
    PAUSE,
    SET_DATA_SOURCE,
    RESET,
    RELEASE,
    SET_DISPLAY;
  }
