/*
 * Holds the whole app's remote config in static fields. Each setter stores one value and one or
 * more getters read it back. There are no defaults, so a getter returns null (or false) until its
 * setter has run. Several getters share one field. getPredictionsUrl reads its flag on each call,
 * so setUseAlternative may run before or after the two prediction URL setters.
 */
package com.renmelia.prediksi.bola.data;

/**
 * Remote config values copied in by Splash and read by the screens. URLs read with an id are
 * completed by appending the id (league, country, fixture, channel).
 */
public class ApiConfig {

    /**
     * target alone drives every banner and menu check below, toFetch only isBannerEnabled, and
     * useAlternative only getPredictionsUrl; all three start false.
     */
    private static boolean target, toFetch, useAlternative;
    /**
     * Each String stays null until its setter runs; nothing is checked or trimmed, so a getter
     * returns exactly what was stored.
     */
    private static String bannerLinks, homeUrl, blogsUrl, redirectUrl, predictionUrl, alternativePredictionUrl,
            matchesUrl, whatsApp, liveChat, requiredLeagues, currentLeagues, matchStatUrl, matchEventsUrl,
            matchLineUpUrl, timezone, topScoresUrl, apiKey, apiHost, youtubeApi, youtubeChannel, highlightsUrl,
            newPredictionsUrl;

    public static void setBannerLinks(String links) {
        bannerLinks = links;
    }

    public static String getBannerLinks() {
        return bannerLinks;
    }

    /**
     * Reads the same field as getBannerLinks; both return the last value passed to setBannerLinks.
     */
    public static String getBanners() {
        return bannerLinks;
    }

    /**
     * One flag sits behind isBannerAllowed, isBannerAvailable and isFullMenuEnabled, so setting it
     * switches all three together and they can never differ.
     */
    public static void setTarget(boolean isTarget) {
        target = isTarget;
    }

    public static boolean isBannerAllowed() {
        return target;
    }

    public static boolean isBannerAvailable() {
        return target;
    }

    public static boolean isFullMenuEnabled() {
        return target;
    }

    public static void setToFetch(boolean fetch) {
        toFetch = fetch;
    }

    /**
     * Reads toFetch, not target, so this can be true while isBannerAllowed is false, and the
     * reverse.
     */
    public static boolean isBannerEnabled() {
        return toFetch;
    }

    public static void setHomeUrl(String url) {
        homeUrl = url;
    }

    public static void setRedirectUrl(String url) {
        redirectUrl = url;
    }

    public static void setNewPredictionsUrl(String url) {
        newPredictionsUrl = url;
    }

    public static void setBlogsUrl(String url) {
        blogsUrl = url;
    }

    /**
     * Returns the value stored by setBlogsUrl.
     */
    public static String getNewsUrl() {
        return blogsUrl;
    }

    public static void setPredictionUrl(String url) {
        predictionUrl = url;
    }

    public static void setAlternativePredictionUrl(String url) {
        alternativePredictionUrl = url;
    }

    public static void setUseAlternative(boolean alternative) {
        useAlternative = alternative;
    }

    /**
     * Chooses at call time. With useAlternative true it returns the alternative URL, which is null
     * if that was never set; otherwise it returns predictionUrl. For example, after
     * setUseAlternative(true) and only setPredictionUrl(a), this returns null.
     */
    public static String getPredictionsUrl() {
        return useAlternative ? alternativePredictionUrl : predictionUrl;
    }

    public static void setMatchesUrl(String url) {
        matchesUrl = url;
    }

    /**
     * Returns the value stored by setMatchesUrl.
     */
    public static String getFixturesUrl() {
        return matchesUrl;
    }

    public static void setWhatsApp(String url) {
        whatsApp = url;
    }

    public static String getWhatsAppUrl() {
        return whatsApp;
    }

    public static void setLiveChat(String licence) {
        liveChat = licence;
    }

    public static String getLiveChatLicence() {
        return liveChat;
    }

    public static void setRequiredLeagues(String leagues) {
        requiredLeagues = leagues;
    }

    /**
     * Returns the text stored by setRequiredLeagues, unparsed.
     */
    public static String getLeagueParams() {
        return requiredLeagues;
    }

    public static void setCurrentLeagues(String url) {
        currentLeagues = url;
    }

    public static String getLeaguesUrl() {
        return currentLeagues;
    }

    public static void setMatchEventsUrl(String url) {
        matchEventsUrl = url;
    }

    public static String getTimelineUrl() {
        return matchEventsUrl;
    }

    public static void setMatchLineUpUrl(String url) {
        matchLineUpUrl = url;
    }

    public static String getLineupUrl() {
        return matchLineUpUrl;
    }

    public static void setMatchStatUrl(String url) {
        matchStatUrl = url;
    }

    public static String getStatisticsUrl() {
        return matchStatUrl;
    }

    /**
     * Stores into the field that getTimezone returns.
     */
    public static void setTimezoneUrl(String zone) {
        timezone = zone;
    }

    public static String getTimezone() {
        return timezone;
    }

    public static void setTopScoresUrl(String url) {
        topScoresUrl = url;
    }

    public static String getTopScorersUrl() {
        return topScoresUrl;
    }

    public static void setApiKey(String key) {
        apiKey = key;
    }

    public static String getApiKey() {
        return apiKey;
    }

    /**
     * Returns the same field as getApiKey; MatchInfoFragment sends it as the x-rapidapi-key
     * header.
     */
    public static String getRapidApiKey() {
        return apiKey;
    }

    public static void setApiHost(String host) {
        apiHost = host;
    }

    public static String getApiHost() {
        return apiHost;
    }

    /**
     * Returns the same field as getApiHost; it is sent as the x-rapidapi-host header.
     */
    public static String getRapidApiHost() {
        return apiHost;
    }

    /**
     * Stores the value that getChannelInfoUrl returns.
     */
    public static void setYoutubeApiKey(String url) {
        youtubeApi = url;
    }

    public static String getChannelInfoUrl() {
        return youtubeApi;
    }

    /**
     * VideoListFragment parses this value as JSON, so it must be a valid array for any channel to
     * show.
     */
    public static void setYoutubeChannel(String channels) {
        youtubeChannel = channels;
    }

    public static String getYoutubeChannel() {
        return youtubeChannel;
    }

    /**
     * Stores the value that getChannelVideosUrl returns.
     */
    public static void setHighlightsUrl(String url) {
        highlightsUrl = url;
    }

    public static String getChannelVideosUrl() {
        return highlightsUrl;
    }
}
