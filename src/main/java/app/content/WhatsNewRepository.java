package app.content;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;
import com.selravik.tradfri.lighting.shared.model.ProductsItem;
import com.selravik.tradfri.lighting.shared.model.WhatsNewProducts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.analytics.FragmentNavigator;
import app.qualadex.FeatureData;

/**
 * The what's-new products the app knows, each with the pages the feature pager shows. The cloud
 * config, asked with idSet, stores the products supported in the user's market under
 * WHATS_NEW_DATA; only those reach the home screen, and a product dismissed there stays away.
 */
public final class WhatsNewRepository {
    public static WhatsNewRepository instance;

    /** Product ids of every entry below, sent to the cloud config. */
    public final HashSet<String> idSet = new HashSet<>(Arrays.asList("sound_remote_gen2", "ask_community"));

    public static synchronized WhatsNewRepository getInstance() {
        if (instance == null) {
            instance = new WhatsNewRepository();
        }
        return instance;
    }

    public final ArrayList<FeatureData> getCatalogue(Context context) {
        ArrayList<FeatureData> products = new ArrayList<>();
        products.add(product(context, "sound_remote_gen2", "SOUND_REMOTE_GEN2_WHATS_NEW_KEY", 1,
                R.raw.sound_remote_gen2_whats_new, R.string.symfonisk_sound_remote_gen_2, R.string.our_new_sound_remote_provides_fast));
        products.add(product(context, "ask_community", "ASK_COMMUNITY_WHATS_NEW_KEY", 0,
                R.drawable.get_help_24x24, R.string.ask_the_community, R.string.ask_the_community_description));
        return products;
    }

    private static FeatureData product(Context context, String productId, String featureKey, int mediaType, int mediaResId, int titleId, int descriptionId) {
        FeatureData page = new FeatureData(productId, featureKey, featureKey, mediaType, mediaResId,
                context.getString(titleId), context.getString(descriptionId), null, new ArrayList<>());
        return new FeatureData(productId, featureKey, featureKey, mediaType, mediaResId, page.title,
                page.description, null, new ArrayList<>(Arrays.asList(page)));
    }

    /** The ids of the products supported in the user's market, as last received from the cloud. */
    public final HashSet<String> getSupportedIds(Context context) {
        HashSet<String> ids = new HashSet<>();
        String data = FragmentNavigator.getInstance(context).prefs.getString("WHATS_NEW_DATA", null);
        if (!TextUtils.isEmpty(data)) {
            List<ProductsItem> products = new Gson().fromJson(data, WhatsNewProducts.class).getProducts();
            if (products != null) {
                for (ProductsItem item : products) {
                    ids.add(item.getProductId());
                }
            }
        }
        return ids;
    }

    /** Home cards: the supported products, less those dismissed unless includeDismissed. */
    public final ArrayList getWhatsNewItems(Context context, boolean includeDismissed) {
        AppDataManager settings = FragmentNavigator.getInstance(context);
        HashSet<String> supported = getSupportedIds(context);
        ArrayList<FeatureData> items = new ArrayList<>();
        for (FeatureData product : getCatalogue(context)) {
            if (supported.contains(product.productId) && (includeDismissed || !settings.getFlag(product.productId))) {
                items.add(product);
            }
        }
        return items;
    }

    /** Pager pages: of every known product when showAll, else of the supported ones. */
    public final ArrayList<FeatureData> getWhatsNewFeatures(Context context, boolean showAll) {
        HashSet<String> supported = getSupportedIds(context);
        ArrayList<FeatureData> pages = new ArrayList<>();
        for (FeatureData product : getCatalogue(context)) {
            if (showAll || supported.contains(product.productId)) {
                pages.addAll(product.expandedData);
            }
        }
        return pages;
    }
}
