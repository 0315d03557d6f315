/*
 * Success callback for UpdatePresenter.loadOperators; call routes the body via static
 * handleUpdateResponse into onUpdateResponse, which saves the file, stamps the update time when
 * saved, and reloads the cache.
 */
package me.prinerio.officialtwrpapp.presenter;

import okhttp3.ResponseBody;
import rx.functions.Action1;

/**
 * Method to handle when the update data is received
 */
public final class UpdateSuccessAction implements Action1<ResponseBody> {

    public final UpdatePresenter presenter;

    public UpdateSuccessAction(UpdatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void call(ResponseBody listResponseBody) {
        UpdatePresenter.handleUpdateResponse(presenter, listResponseBody);
    }
}
