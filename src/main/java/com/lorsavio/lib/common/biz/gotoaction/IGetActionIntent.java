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
