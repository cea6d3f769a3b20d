/*
 * Callbacks for one tagged request: a parsed object or list, an error id on failure, or the raw
 * response text.
 */
package com.cyletro.app.interfaces;

import java.util.ArrayList;

public interface IRequestDone {
    public void actionAfterParse(BaseObject baseObject, String tag);
    public void actionAfterParse(ArrayList<BaseObject> arrayBaseObject, String tag);
    public void actionOnFail(int errorId, String tag);
    public void actionAfterResponse(String response, String tag);
}
