/*
 * Fetches one page of badges with RetryingRequest and turns each into a ProfileLoadTask.Medal,
 * keeping the server's order. For each medal it resolves an image URL and copies the URI, name and
 * description. It also fills category and subcategory from the badge's metadata entries.
 */
package com.selvario.client.android.app.common.network.api;

import es.bellalia.citius.hmb.model.Badge;
import es.bellalia.citius.hmb.sdk.auxmodel.PaginatedResult;

import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.task.ProfileLoadTask;
import com.selvario.client.android.app.common.task.RetryingRequest;
import com.selvario.client.android.app.common.network.async.BaseTask;
import com.selvario.client.android.app.common.network.async.ProgressRange;
import com.selvario.client.android.app.common.media.ParameterUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class BadgeService extends ProgressRange {
    public BadgeService(BaseTask task) {
        super(task);
    }

    public List<ProfileLoadTask.Medal> listBadges() throws Exception {
        final App app = App.getInstance(this.getContext());

        PaginatedResult<Badge> badgeListPaginatedResult = new RetryingRequest<PaginatedResult<Badge>>(this.getBaseTask()) {
            @Override
            public Call call() {
                // The fixed arguments 0 and 50 mean only what this one call returns is converted;
                // no further pages are requested.
                return app.getApiClients().getSelvarioClient().getAllBadges(0, 50);
            }
        }.execute();

        List<ProfileLoadTask.Medal> result = new ArrayList<>();
        ProfileLoadTask.Medal medal;
        for (Badge badge : badgeListPaginatedResult.result) {
            medal = new ProfileLoadTask.Medal();

            final String imageId = badge.getImageId();
            // Ids that already start with "http" are used as they are. Any other id, including
            // null, is passed to getImageUrl to build the address.
            if (imageId != null && imageId.startsWith("http")) {
                medal.setImageUrl(imageId);
            } else {
                medal.setImageUrl(app.getApiClients().getImageUrl(imageId));
            }

            medal.setId(badge.getURI());
            medal.setTitle(badge.getWfontology_Name());
            medal.setDescription(badge.getDescription());

            // Both values are looked up by key in the same metadata list; the result depends on
            // what findMetadataValue returns for a missing key.
            medal.setCategory(ParameterUtils.findMetadataValue(badge.getSelvario_Metadata(), "category"));
            medal.setSubcategory(ParameterUtils.findMetadataValue(badge.getSelvario_Metadata(), "subcategory"));

            result.add(medal);
        }

        return result;
    }
}
