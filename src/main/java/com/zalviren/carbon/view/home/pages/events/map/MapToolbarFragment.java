/*
 * Shows an event component's maps in a WebView that runs a local HTML template, with a spinner to
 * switch between the maps. When the page finishes loading, the presenter is asked for the
 * component and answers through setupTitle and loadMapList, which fill the spinner. Choosing a map
 * draws its picture and its region shapes by calling JavaScript functions in the page. When the
 * page reports a tapped region through the "android" bridge, the fragment opens a
 * MapListToolbarFragment over its outer frame with that region's sessions and items. A map and
 * region preselected through the builder are each applied once, then reset to -1, and these ids
 * are kept through willSaveVariables.
 */
package com.zalviren.carbon.view.home.pages.events.map;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.map.MapModule;
import com.zalviren.carbon.dagger.controller.home.events.map.MapSubComponent;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Map;
import com.zalviren.carbon.model.entity.MapRegion;
import com.zalviren.carbon.model.entity.Region;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MapToolbarFragment extends BaseToolbarFragment<MapToolbarView, MapToolbarPresenter>
        implements MapToolbarView {
    /**
     * The page must define setupMapWithBounds, addToGeoJSONToMap and selectRegion, because this
     * fragment calls them by name.
     */
    protected static final String HTML_LOCATION = "file:///android_asset/leaflet_template.html";
    @Inject
    protected CarbonTelemetryListener telemetry;

    @BindView(R.id.webView)
    protected WebView webView;
    @BindView(R.id.multiStateFrameLayout)
    protected MultiStateFrameLayout multiStateFrameLayout;
    @BindView(R.id.spinnerMap)
    protected Spinner spinnerMap;
    @Inject
    protected MapToolbarPresenter presenter;

    private long componentId;
    private long eventId;
    private String timezone;
    /**
     * -1 means no pending preselection. A value above -1 is applied once by selectMapManually and
     * then reset, so later user choices are not overridden.
     */
    private long selectedMapId = -1;
    /**
     * Same rule as selectedMapId, applied by focusOnRegionManually each time a map is selected.
     */
    private long selectedRegionId = -1;
    /**
     * Kept in the same order as the spinner adapter, so a spinner position indexes straight into
     * this list.
     */
    private ArrayList<Map> mapList = new ArrayList<>();
    /**
     * Created in setupMapSelector during onViewCreated; loadMapList and the spinner listener rely
     * on it existing by then.
     */
    private ArrayAdapter<String> spinnerMapAdapter;
    private EventLandingSubComponent eventLandingSubComponent;
    /**
     * Created lazily for injection and later handed to MapListToolbarFragment, so the region
     * screen reuses it.
     */
    private MapSubComponent mapSubComponent;
    private Component component;

    /**
     * Carries no map subcomponent. The fragment builds one from eventLandingSubComponent, which
     * falls back to EventLandingFragment's static one when null.
     */
    public static class Builder extends BaseFragment.CoreBuilder<Builder, MapToolbarFragment> {

        private long componentId;
        private long eventId;
        private String timezone;
        private long selectedMapId = -1;
        private long selectedRegionId = -1;
        private EventLandingSubComponent eventLandingSubComponent;

        @Override
        protected Class<MapToolbarFragment> initClass() {
            return MapToolbarFragment.class;
        }

        public Builder componentId(long componentId) {
            this.componentId = componentId;
            return this;
        }

        public Builder eventId(long eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder eventLandingSubComponent(EventLandingSubComponent eventLandingSubComponent) {
            this.eventLandingSubComponent = eventLandingSubComponent;
            return this;
        }

        public Builder timezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        public Builder selectedMapId(long selectedMapId) {
            this.selectedMapId = selectedMapId;
            return this;
        }

        public Builder selectedRegionId(long selectedRegionId) {
            this.selectedRegionId = selectedRegionId;
            return this;
        }

        @Override
        public MapToolbarFragment build() {
            MapToolbarFragment fragment = super.build();

            fragment.setEventLandingSubComponent(eventLandingSubComponent);
            fragment.setComponentId(componentId);
            fragment.setEventId(eventId);
            fragment.setTimezone(timezone);

            fragment.setSelectedMapId(selectedMapId);
            fragment.setSelectedRegionId(selectedRegionId);

            return fragment;
        }
    }

    @Override
    protected int initNavigationIconRes() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    protected String initToolbarTitle() {
        // Starts empty; setupTitle later sets the component's name on the toolbar.
        return "";
    }

    @Override
    public void onNavigationClick() {
        super.onNavigationClick();
        activityBackPress();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_map_toolbar;
    }

    @Override
    protected void initDagger() {
        super.initDagger();
        getMapSubComponent().inject(this);
    }

    @Override
    protected MapToolbarView initBaseView() {
        return this;
    }

    @Override
    protected MapToolbarPresenter initPresenter() {
        // Returns the presenter field that injection fills in initDagger.
        return presenter;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateFrameLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is set up before the page starts loading, because a finished load starts the
        // presenter request whose result fills the adapter.
        setupMapSelector();
        setupWebView();
    }

    private void setupMapSelector() {
        // Create a new adapter to show the map names in the
        // map spinner
        spinnerMapAdapter = new ArrayAdapter<>(getBaseActivity(),
                R.layout.item_map_spinner,
                android.R.id.text1);

        spinnerMap.setAdapter(spinnerMapAdapter);
        spinnerMap.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Logger.debug(TAG, "onItemSelected() called with: parent = [" + parent +
                        "], view = [" + view + "], position = [" + position + "], id = [" + id + "]");
                // Spinner positions match mapList indices, because loadMapList fills both in the
                // same order.
                onMapSelected(mapList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Logger.debug(TAG, "onNothingSelected() called with: parent = [" + parent + "]");
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The web view is torn down along with the fragment's view, rather than kept until the
        // fragment itself is destroyed.
        destroyWebView();
    }

    // Bridge exposed to the page's JavaScript as "android"
    private class jsInterface {
        private Context context;

        private jsInterface(Context context) {
            this.context = context;
        }

        // The page calls this on the web view's bridge thread; the list opens on the main thread
        @JavascriptInterface
        public void regionSelected(final long regionId) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onRegionSelected(regionId);
                }
            });
        }
    }

    // When the page is done loading the map component is requested from the presenter
    private void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Only methods marked @JavascriptInterface can be called by the page, here as
        // android.regionSelected(id).
        webView.addJavascriptInterface(new jsInterface(getBaseActivity()), "android");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.debug(TAG, "onPageFinished() called with: view = [" + view + "], url = [" + url + "]");

                if (presenter != null) {
                    // Each finished page load starts a fresh component request, which in turn
                    // reloads the map list. The request is skipped when no presenter is set.
                    presenter.executeMapComponent(componentId);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Page alerts appear as short toasts and are confirmed at once. Returning true
                // tells the WebView the alert was handled, so no dialog is shown.
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                result.confirm();
                return true;
            }
        });

        loadWebView(HTML_LOCATION);
    }

    private void loadWebView(String url) {
        webView.loadUrl(url);
    }

    /**
     * Detaches the view from its parent before destroy() and then nulls the field, so a second
     * call does nothing. Any exception is logged instead of thrown.
     */
    private void destroyWebView() {
        try {
            if (webView != null) {
                webView.loadUrl("");
                ViewGroup webParent = (ViewGroup) webView.getParent();
                if (webParent != null) webParent.removeView(webView);
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            Logger.e(TAG, "destroyWebView: ", e);
        }
    }

    @Override
    protected List<VariableHolder> willSaveVariables() {
        // Each holder pairs a value with a setter that restores it. The casts expect a Long back
        // for the ids and a String for the timezone, so the pending map and region ids also come
        // back after a restore.
        List<VariableHolder> variableHolders = super.willSaveVariables();

        variableHolders.add(new VariableHolder(componentId, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object objectPassed) {
                componentId = (long) objectPassed;
            }
        }));

        variableHolders.add(new VariableHolder(timezone, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object objectPassed) {
                timezone = (String) objectPassed;
            }
        }));

        variableHolders.add(new VariableHolder(eventId, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object objectPassed) {
                eventId = (long) objectPassed;
            }
        }));

        variableHolders.add(new VariableHolder(selectedMapId, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object objectPassed) {
                selectedMapId = (long) objectPassed;
            }
        }));

        variableHolders.add(new VariableHolder(selectedRegionId, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object objectPassed) {
                selectedRegionId = (long) objectPassed;
            }
        }));

        return variableHolders;
    }

    private void onMapSelected(Map map) {
        // The page calls are issued in order: map setup first, then the region shapes, then
        // selectRegion for a pending region.
        telemetry.trackMapView(map);

        loadMapIntoWebView(map);

        // Add regions to map
        addRegionsToMap(map.getId(), map.getRegions());

        // Determine if manually focus on a specific region
        focusOnRegionManually(selectedRegionId);
    }

    private void addRegionsToMap(long mapId, List<Region> regionList) {
        if (ListUtils.isNotEmpty(regionList)) {
            // A region can have shapes on several maps, and each matching MapRegion becomes one
            // addToGeoJSONToMap call.
            for (Region region : regionList) {
                for (MapRegion mapRegion : region.getMapRegions()) {
                    // Only add the region to the map if the id matches
                    if (mapRegion.getMapId() == mapId) {
                        // The name and the texts handed to the page are quoted as string literals
                        String name = TextUtilsFrame.isNotEmpty(region.getName()) ? region.getName() : "";
                        // The name is wrapped by the helper with a width of 50 and "-<br>" as the
                        // break, put into a small JSON object, and then quoted again as a JS
                        // string. For example, a short name Hall A gives {"name":"Hall A"}, passed
                        // to the page as "{\"name\":\"Hall A\"}".
                        String propertiesJson = "{\"name\":" + JSONObject.quote(TextUtilsFrame.wrapText(name, 50, "-<br>")) + "}";

                        // Add the geoJson to the map
                        runJavascriptFunction("addToGeoJSONToMap", JSONObject.quote(mapRegion.getGeoJson()), "'" + region.getId() + "'", "'" + region.hasLinks() + "'", JSONObject.quote(propertiesJson));
                    }
                }
            }
        }
    }

    @Override
    public void setupTitle(Component component) {
        this.component = component;
        // Replaces the empty toolbar title set at creation.
        toolbar.setTitle(component.getName());
    }

    @Override
    public void loadMapList(ArrayList<Map> result) {
        // Clearing first drops the maps of an earlier load, such as before an onRetry.
        mapList.clear();
        mapList.addAll(result);

        // Clear and reload the adapter
        spinnerMapAdapter.clear();
        if (ListUtils.isNotEmpty(mapList)) {
            for (int i = 0, length = mapList.size(); i < length; i++) {
                Map map = mapList.get(i);
                spinnerMapAdapter.add(map.getName());
            }
        }

        // Determine if we need to manually select a map
        selectMapManually(selectedMapId);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Repeats the same component request that a page load starts.
        presenter.executeMapComponent(componentId);
    }

    private void loadMapIntoWebView(Map map) {
        // The picture URL is escaped as a JS string; width and height are passed as quoted
        // strings, for example '800' and '600'.
        runJavascriptFunction("setupMapWithBounds", JSONObject.quote(map.getPictureUrl()), "'" + map.getWidth() + "'", "'" + map.getHeight() + "'");
    }

    private void selectMapManually(long mapId) {
        if (mapId > -1) {
            // Reset before the search, so the preselection is used at most once, even when no map
            // matches.
            selectedMapId = -1;
            Map map = new Map();
            // The lookup uses a Map that carries only the id.
            map.setId(mapId);
            int index = ListUtils.indexOf(mapList, map);
            if (index != -1) {
                spinnerMap.setSelection(index);
            }
        }
    }

    private void runJavascript(String script) {
        // evaluateJavascript runs asynchronously, and its result is only logged, so callers do not
        // wait for the page.
        webView.evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Logger.debug(TAG, "onReceiveValue() called with: value = [" + value + "]");
            }
        });
    }

    /**
     * Joins the params with commas inside function(...) without quoting them, so each param must
     * already be a valid JS expression. For example, ("selectRegion", "7") gives selectRegion(7),
     * and no params gives selectRegion().
     */
    private void runJavascriptFunction(String function, String... params) {
        StringBuilder builder = new StringBuilder()
                .append(function)
                .append("(");

        boolean isFirst = true;
        for (String param : params) {
            if (isFirst) {
                isFirst = false;
            } else {
                builder.append(",");
            }
            builder.append(param);
        }

        builder.append(")");

        runJavascript(builder.toString());
    }

    private void onRegionSelected(long regionId) {
        Logger.debug(TAG, "onRegionSelected() called with: onRegionSelected = [" + regionId + "]");

        // The region is looked up only in the map currently chosen in the spinner; ids not found
        // there are ignored.
        List<Region> regionList = mapList.get(spinnerMap.getSelectedItemPosition()).getRegions();
        Region selectedRegion = new Region();
        selectedRegion.setId(regionId);
        int index = ListUtils.indexOf(regionList, selectedRegion);

        if (index != -1) {
            Region region = regionList.get(index);
            // The lists are copied, and this fragment's map subcomponent is passed on, so the
            // child does not build its own.
            MapListToolbarFragment fragment = new MapListToolbarFragment.Builder()
                    .mapSubComponent(mapSubComponent)
                    .eventId(eventId)
                    .timezone(timezone)
                    .sessionList(new ArrayList<>(region.getSessionList()))
                    .itemList(new ArrayList<>(region.getItemList()))
                    .title(region.getName())
                    .build();

            addFragment(R.id.frame_map_toolbar_outer, fragment);
        }
    }

    private void focusOnRegionManually(long regionId) {
        if (regionId > -1) {
            // Cleared before the call, like selectedMapId. The id is passed unquoted, for example
            // selectRegion(42), unlike the quoted ids in addToGeoJSONToMap.
            selectedRegionId = -1;
            // Focus on the region
            runJavascriptFunction("selectRegion", "" + regionId);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////
    //  Get Locals
    ////////////////////////////////////////////////////////////////////////////////

    private EventLandingSubComponent getEventLandingSubComponent() {
        // Prefers the subcomponent from the builder and otherwise caches EventLandingFragment's
        // static one.
        if (eventLandingSubComponent == null) {
            eventLandingSubComponent = EventLandingFragment.getEventLandingSubComponent();
        }
        return eventLandingSubComponent;
    }

    private MapSubComponent getMapSubComponent() {
        if (mapSubComponent == null) {
            // Created once per fragment and then reused, including by onRegionSelected.
            mapSubComponent = getEventLandingSubComponent().createMapSubComponent(new MapModule());
        }
        return mapSubComponent;
    }

    ////////////////////////////////////////////////////////////////////////////////
    //  Set Locals
    ////////////////////////////////////////////////////////////////////////////////

    protected void setEventLandingSubComponent(EventLandingSubComponent eventLandingSubComponent) {
        this.eventLandingSubComponent = eventLandingSubComponent;
    }

    protected void setComponentId(long componentId) {
        this.componentId = componentId;
    }

    protected void setEventId(long eventId) {
        this.eventId = eventId;
    }

    protected void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    protected void setSelectedMapId(long selectedMapId) {
        this.selectedMapId = selectedMapId;
    }

    protected void setSelectedRegionId(long selectedRegionId) {
        this.selectedRegionId = selectedRegionId;
    }

}
