/*
 * Turns the comma-separated media ids stored in a questionnaire's metadata under the keys image,
 * audio and video into URLs. Each get method reads its key, splits the value and passes every
 * piece to the matching resolve method. That method asks the app's ApiClients for a URL unless the
 * piece already starts with http.
 */
package com.selvario.client.android.app.common.util;

import android.content.Context;

import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.api.ApiClients;
import com.selvario.client.android.app.common.media.ParameterUtils;
import com.selvario.client.android.app.common.media.StringUtils;

import es.bellalia.citius.hmb.model.QuestionnaireReference;

import java.util.ArrayList;
import java.util.List;

public class QuestionnaireMediaUtils {
    public static List<String> getImageUrls(Context context, QuestionnaireReference qr) {
        String mediadata = ParameterUtils.findMetadataValue(qr.getSelvario_Metadata(), "image");
        // An absent or empty value yields null rather than an empty list, so callers must check
        // for null.
        if (!StringUtils.isNullOrEmpty(mediadata)) {
            List<String> imageUrls = new ArrayList<>();
            // Pieces are not trimmed, so an id that follows ", " keeps its leading space.
            String[] imageIds = mediadata.split(",");
            ApiClients selvarioApiClients = App.get(context).getApiClients();
            for (String imageId : imageIds) {
                imageUrls.add(resolveImageUrl(selvarioApiClients, imageId));
            }
            return imageUrls;
        }
        return null;
    }

    /**
     * Same flow as getImageUrl, but it reads the audio key.
     */
    public static List<String> getAudioUrls(Context context, QuestionnaireReference qr) {
        String mediadata = ParameterUtils.findMetadataValue(qr.getSelvario_Metadata(), "audio");
        if (!StringUtils.isNullOrEmpty(mediadata)) {
            List<String> audioUrls = new ArrayList<>();
            String[] audioIds = mediadata.split(",");
            ApiClients selvarioApiClients = App.get(context).getApiClients();
            for (String audioId : audioIds) {
                audioUrls.add(resolveAudioUrl(selvarioApiClients, audioId));
            }
            return audioUrls;
        }
        return null;
    }

    /**
     * The ids pass through resolveVideoUrl, so this list holds them exactly as stored.
     */
    public static List<String> getVideoUrls(Context context, QuestionnaireReference qr) {
        String mediadata = ParameterUtils.findMetadataValue(qr.getSelvario_Metadata(), "video");
        if (!StringUtils.isNullOrEmpty(mediadata)) {
            List<String> videoUrls = new ArrayList<>();
            String[] videoIds = mediadata.split(",");
            ApiClients selvarioApiClients = App.get(context).getApiClients();
            for (String videoId : videoIds) {
                videoUrls.add(resolveVideoUrl(selvarioApiClients, videoId));
            }
            return videoUrls;
        }
        return null;
    }

    public static String resolveImageUrl(ApiClients selvarioApiClients, String uri) {
        // Anything that starts with http, including https, is already a URL and is returned
        // unchanged.
        if (!uri.startsWith("http")) {
            if (uri.length() > "imgr://".length() && uri.startsWith("imgr://")) {
                uri = selvarioApiClients.getImageUrl(uri.substring("imgr://".length()));
            } else {
                // assume default imgr protocol is imgr://
                uri = selvarioApiClients.getImageUrl(uri);
            }
        }
        return uri;
    }

    public static String resolveVideoUrl(ApiClients selvarioApiClients, String videoId) {
        // video ids are used as they are
        return videoId;
    }

    public static String resolveAudioUrl(ApiClients selvarioApiClients, String uri) {
        if (!uri.startsWith("http")) {
            if (uri.length() > "audior://".length() && uri.startsWith("audior://")) {
                uri = selvarioApiClients.getAudioUrl(uri.substring("audior://".length()));
            } else {
                // assume default audior protocol is audior://
                uri = selvarioApiClients.getAudioUrl(uri);
            }
        }
        return uri;
    }
}
