/*
 * Lifecycle states LoopVideoView moves through from load to teardown.
 */
package com.bramevan.housekeeper.module.widge.video;

public enum VideoPlayState {
    STOP, PREPARE_LOAD,LOADING, PLAY, PAUSE, FINISH
}
