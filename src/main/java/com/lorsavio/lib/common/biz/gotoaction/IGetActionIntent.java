package com.lorsavio.lib.common.biz.gotoaction;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * Builds the intent of a follow-up screen. It is handed on as a Serializable extra.
 */
public interface IGetActionIntent extends Serializable {
    Intent initActionIntent(Context context);
}
package com.lorsavio.lib.common.biz.gotoaction;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * Builds the intent of a follow-up screen. Handed to a screen as a serializable extra, so the
 * screen can open a caller-chosen picker (for example another user in the track playback).
 */
public interface IGetActionIntent extends Serializable {
    Intent initActionIntent(Context context);
}
