/*
 * Builds the current user's profile from three requests: profile properties, the user record and
 * the full badge catalogue. Medal ids are collected from the "medallas" property and the picture
 * from "profile_picture". The name then comes from the user record, and the ids are resolved
 * against the catalogue. The first two requests go through RetryingRequest, so an authorization
 * failure triggers one re-login and retry.
 */
package com.selvario.client.android.app.common.task;

import es.bellalia.citius.hmb.model.User;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.ProfileValue;

import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.media.StringUtils;
import com.selvario.client.android.app.common.network.api.BadgeService;
import com.selvario.client.android.app.common.network.async.BaseTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class ProfileLoadTask extends BaseTask<Integer, ProfileLoadTask.ProfileData> {

    protected ProfileLoadTask() {
        super(null, null);
    }

    @Override
    protected ProfileData doInBackground(Integer... args) throws Exception {

        ProfileData profileData = new ProfileData();

        final App app = App.getInstance(getContext());

        List<ProfileValue> profile = new RetryingRequest<List<ProfileValue>>(this) {
            @Override
            public Call call() {
                return app.getApiClients().getDbClient().getProfile();
            }
        }.execute();
        List<String> medals = new ArrayList<>();
        // Properties with other names are ignored; when several match, medal ids accumulate and
        // the last picture wins.
        for (ProfileValue value : profile) {
            if ("medallas".equals(value.propertyName)) {
                // The medal value may arrive as a list or as a single string; each list element is
                // converted with toString, and a value of any other type is ignored.
                if (value.value != null && (value.value instanceof List)) {
                    List current = (List) value.value;
                    for (Object item : current)
                        medals.add(item.toString());
                }
                else if (value.value != null && (value.value instanceof String)) {
                    medals.add(value.value.toString());
                }
            }
            else if ("profile_picture".equals(value.propertyName)) {
                // The picture value is cast to String; an empty value leaves the picture unset.
                if (value.value != null && !StringUtils.isNullOrEmpty((String) value.value)) {
                    String imageurl = (String) value.value;
                    // Relative references are turned into full image URLs by the API clients,
                    // while values already starting with http are kept as they are.
                    if (!imageurl.startsWith("http"))
                        imageurl = App.getInstance(getContext()).getApiClients().getImageUrl(imageurl);
                    profileData.setPicture(imageurl);
                }
            }
        }

        User user = new RetryingRequest<User>(this) {
            @Override
            public Call<User> call() {
                return app.getApiClients().getDbClient().getUser();
            }
        }.execute();

        // Prefers the complete name and falls back to the ontology name when the complete name is
        // null or empty.
        if (!StringUtils.isNullOrEmpty(user.getCompleteName())) {
            profileData.setName(user.getCompleteName());
        }
        else {
            profileData.setName(user.getSystemontology_Name());
        }

        BadgeService badgeService = new BadgeService(this);
        List<Medal> allMedals = badgeService.listBadges();
        // The whole catalogue is kept next to the user's own medals.
        profileData.setAllMedals(allMedals);

        // Indexing by id makes each lookup below constant time; if two medals share an id, the
        // later one wins.
        Map<String, Medal> medalsMap = new HashMap<>();
        for (Medal medal : allMedals) {
            medalsMap.put(medal.getId(), medal);
        }

        List<Medal> userMedals = new ArrayList<>();
        // Keeps the order of the profile's ids and drops ids missing from the catalogue; a
        // repeated id yields the same medal twice.
        for (String medal : medals) {
            Medal m = medalsMap.get(medal);
            if (m != null)
                userMedals.add(m);
        }
        profileData.setMedals(userMedals);

        return profileData;
    }

    /**
     * Result of the task: medals holds only the user's badges, allMedals the whole catalogue, and
     * name and picture come from the steps above.
     */
    public static class ProfileData {
        private String name;
        private String picture;
        private List<Medal> medals;
        private List<Medal> allMedals;

        public void setName(String name) {
            this.name = name;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public void setMedals(List<Medal> medals) {
            this.medals = medals;
        }

        public void setAllMedals(List<Medal> medals) {
            this.allMedals = medals;
        }
    }

    /**
     * Badge entry as returned by BadgeService.listBadges; its id is the key matched against
     * profile and give-badge ids.
     */
    public static class Medal {
        private String id;
        private String title;
        private String description;
        private String imageUrl;
        private String category;
        private String subcategory;
        private String iconUrl;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setSubcategory(String subcategory) {
            this.subcategory = subcategory;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
