/*
 * Drives the post-create screen. It opens a camera or library picker, uploads the chosen image to
 * Filestack, resizes and compresses it there, and hands the final URL to the view. createPost
 * sends the finished post through WallInteractor. Both async flows use
 * WorkerDisposableSingleObserver bound to the view and are registered with addDisposable. When a
 * post succeeds, the presenter broadcasts InsertPostItemEvent on the event bus and fires the
 * view's navigation click, which in the fragment goes back.
 */
package com.zalviren.carbon.view.home.pages.events.wall.create;

import android.net.Uri;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Post;
import com.zalviren.carbon.model.event.InsertPostItemEvent;
import com.zalviren.carbon.provider.network.interactor.wall.WallInteractor;
import com.zalviren.carbon.provider.utils.FileStackUtil;
import com.filestack.StorageOptions;
import com.filestack.transforms.ImageTransformTask;
import com.filestack.transforms.tasks.CompressTask;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.PermissionHelper;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl;
import com.drarerex.imagepicker.PickerBuilder;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PostCreateToolbarFragmentPresenterImpl extends BaseToolbarFragmentPresenterImpl<PostCreateToolbarView>
        implements PostCreateToolbarPresenter {

    /**
     * Bound once, so every picker started by this presenter reports to the same listener.
     */
    private final PickerBuilder.OnImageReceivedListener onImageReceivedListener = this::onImageReceived;
    private WallInteractor wallInteractor;
    private final PickerBuilder.OnPermissionRefusedListener onPermissionRefusedListener = new PickerBuilder.OnPermissionRefusedListener() {
        @Override
        public void onPermissionRefused() {
            Logger.log(TAG, "onPermissionRefused() called");
            // Passes the activity so PermissionHelper can react to the refused permission there.
            PermissionHelper.handlePermissionRefused(view.getBaseActivity());
        }
    };

    public PostCreateToolbarFragmentPresenterImpl(WallInteractor wallInteractor) {
        this.wallInteractor = wallInteractor;
    }

    private void onImageReceived(Uri imageUri) {
        Logger.log(TAG, "onImageReceived() called with: imageUri = [" + imageUri + "]");
        uploadFileToFileStack(imageUri);
    }

    /**
     * type is the picker mode given by the callers: 0 for the library and 1 for the camera.
     */
    private void startPickerBuilder(int type) {
        Logger.log(TAG, "startPickerBuilder() called with: type = [" + type + "]");
        PickerBuilder pickerBuilder = new PickerBuilder(view.getBaseActivity(), type);
        pickerBuilder.setImageReceivedListener(onImageReceivedListener);
        pickerBuilder.setToolbarColor(R.color.white);
        pickerBuilder.setPermissionRefusedListener(onPermissionRefusedListener);
        pickerBuilder.start();
    }

    private void uploadFileToFileStack(Uri imageUri) {
        // A new FileStackUtil is made for each upload, keyed with the API key held in string
        // resources.
        FileStackUtil fileStackUtil = new FileStackUtil(ResourceHelper.getString(R.string.filestack_api_key));
        String path = imageUri.getPath();

        StorageOptions.Builder optionsBuilder = new StorageOptions.Builder();
        // The file name comes from the Uri, while the MIME type is fixed as image/jpeg for every
        // upload.
        optionsBuilder.filename(fileStackUtil.extractFileNameFromUri(imageUri));
        optionsBuilder.mimeType("image/jpeg");
        StorageOptions options = optionsBuilder.build();
        // getPath can return null for some Uris; in that case nothing is uploaded and the user
        // sees a retry error.
        if (path != null) {
            // The upload runs on a new thread. Its link is then transformed, mapped to a URL built
            // from the transformed handle, and delivered on the main thread, because setPhotoUrl
            // changes views.
            Single<String> stringSingle = fileStackUtil.uploadFile(path, options)
                    .subscribeOn(Schedulers.newThread())
                    .flatMap(fileLink -> {
                        // The tasks are applied in list order, resize first and then compress.
                        List<ImageTransformTask> imageTransformTasks = new ArrayList<>(2);
                        imageTransformTasks.add(fileStackUtil.getStandardResizeTask());
                        imageTransformTasks.add(new CompressTask());

                        return fileStackUtil.transformFileLink(fileLink, imageTransformTasks.toArray(new ImageTransformTask[0]));
                    })
                    .map(fileLink -> fileStackUtil.buildUrlFromHandle(fileLink.getHandle()))
                    .observeOn(AndroidSchedulers.mainThread());
            WorkerDisposableSingleObserver<String> figureUrlResponse = new WorkerDisposableSingleObserver<String>(view, true) {
                @Override
                public void onSuccess(String s) {
                    // Calls super first so the base observer's own success handling runs before
                    // the view gets the URL.
                    super.onSuccess(s);
                    PostCreateToolbarFragmentPresenterImpl.this.view.setPhotoUrl(s);
                }
            };
            stringSingle.subscribe(figureUrlResponse);
            // Registering the observer lets the presenter dispose an upload that is still running
            // when it is torn down.
            addDisposable(figureUrlResponse);
        } else {
            view.showSnackbarError(R.string.please_try_again);
        }

    }

    @Override
    public void chooseFromLibrary() {
        Logger.log(TAG, "chooseFromLibrary() called");
        // picker type 0: pick from the library
        startPickerBuilder(0);
    }

    @Override
    public void createPost(long eventId, long componentId, String content, String imageUrl) {
        // No scheduler is set here, so the Single from the interactor is used as it comes.
        Single<Post> postSingle = wallInteractor.createPost(eventId, componentId, content, imageUrl);
        WorkerDisposableSingleObserver<Post> observer = new WorkerDisposableSingleObserver<Post>(view, true) {
            @Override
            public void onSuccess(Post post) {
                super.onSuccess(post);
                // Broadcasts the new Post so a wall list listening on the bus can insert it, then
                // leaves the screen through the view's navigation click.
                eventBusManager.post(new InsertPostItemEvent(post));
                PostCreateToolbarFragmentPresenterImpl.this.view.onNavigationClick();
            }
        };

        postSingle.subscribe(observer);
        addDisposable(observer);
    }

    @Override
    public void takePhoto() {
        Logger.log(TAG, "takePhoto() called");
        // picker type 1: take a photo with the camera
        startPickerBuilder(1);
    }
}
