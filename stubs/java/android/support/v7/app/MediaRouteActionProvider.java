// Stand-in for android.support.v7.app.MediaRouteActionProvider: an action provider whose action
// view is a MediaRouteButton; there is no route discovery.
package android.support.v7.app;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.view.View;

public class MediaRouteActionProvider extends ActionProvider {

    private MediaRouteButton button;

    public MediaRouteActionProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        button = onCreateMediaRouteButton();
        return button;
    }

    public MediaRouteButton onCreateMediaRouteButton() {
        return new MediaRouteButton(getContext());
    }

    public MediaRouteButton getMediaRouteButton() {
        return button;
    }
}
