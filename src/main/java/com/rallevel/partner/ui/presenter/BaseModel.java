/*
 * Base for models, holding a Context that subclasses set, as RxModel does.
 */
package com.rallevel.partner.ui.presenter;

import android.content.Context;

public abstract class BaseModel
{
    protected Context context;
}
