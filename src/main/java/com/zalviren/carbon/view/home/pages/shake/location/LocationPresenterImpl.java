/*
 * Finds the other people at a given location. findRoom asks the shake interactor for a room id for
 * the coordinates. On success, enterRoom writes the current user's timestamp into that room in the
 * realtime database, then reads the room once and reports every other member's id to the view. A
 * failure at either step shows a retry message instead.
 */
package com.zalviren.carbon.view.home.pages.shake.location;

import androidx.annotation.NonNull;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.network.interactor.shake.ShakeInteractor;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

/**
 * The room of a location comes from the back end; the user enters it under the realtime
 * database's room node (room/&lt;roomId&gt;/&lt;userId&gt; = when) and the others in it are the
 * results.
 */
public class LocationPresenterImpl extends BaseToolbarFragmentPresenterImpl<LocationView> implements LocationPresenter {

    private final ShakeInteractor shakeInteractor;

    public LocationPresenterImpl(ShakeInteractor shakeInteractor) {
        this.shakeInteractor = shakeInteractor;
    }

    @Override
    public void findRoom(String latitude, String longitude) {
        WorkerDisposableSingleObserver<String> observer = new WorkerDisposableSingleObserver<String>(view, true) {
            @Override
            public void onSuccess(String roomId) {
                super.onSuccess(roomId);
                enterRoom(roomId);
            }

            @Override
            public void onError(Throwable e) {
                onEnd();
                view.onErrorState(ResourceHelper.getString(R.string.please_try_again));
            }
        };
        shakeInteractor.getRoomId(latitude, longitude).subscribe(observer);
        // The observer is registered with the presenter's disposables, so the request can be
        // disposed along with them.
        addDisposable(observer);
    }

    private void enterRoom(final String roomId) {
        final User me = SessionManager.getCurrentUser();
        final DatabaseReference roomReference = shakeInteractor.getRoomReference(roomId);
        // The entry is keyed by the user id as a decimal string and holds the current epoch
        // milliseconds; onDataChange parses that same key form back.
        roomReference.child(String.valueOf(me.getId())).setValue(System.currentTimeMillis());
        // This is a single read, not a lasting listener, so people who enter the room later are
        // not reported. The snapshot can already hold the entry written just above, because the
        // database applies local writes first.
        roomReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                final ArrayList<Long> userIds = new ArrayList<>();
                for (DataSnapshot child : snapshot.getChildren()) {
                    // Example: children 5 and 9 with current user 5 give userIds [9]. A room that
                    // holds only the user gives an empty list, and that list is still passed on.
                    final long userId = Long.parseLong(child.getKey());
                    if (userId != me.getId()) {
                        userIds.add(userId);
                    }
                }
                view.openShakerResults(roomId, userIds);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                view.onErrorState(ResourceHelper.getString(R.string.please_try_again));
            }
        });
    }
}
