/*
 * Chooses ad slots for several ad kinds from a JSON configuration, separately for each namespace
 * string. The constructor turns each config entry's "Data" object into an AdSlotGroupMap keyed by
 * its integer "AdType". The pick methods turn a caller-supplied seed into a slot according to slot
 * proportions, and the order methods return the slot that follows a given one in a sorted sequence
 * that wraps around. Ad type 0 feeds banner, 1 splash, 2 interstitial, 3 both reward and
 * reward-native, and 4 native custom. Both kinds of lookup build their tables on first use for a
 * namespace and keep them in per-kind maps on the instance, so later calls reuse them.
 */
package com.calvoria.ij.ad;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.calvoria.ij.util.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public final class AdSelector {
    /**
     * Maps the ad type number, autoboxed to Integer, to its parsed AdSlotGroupMap. Only entries
     * whose group map is non-empty are kept, and a later entry with the same type replaces an
     * earlier one.
     */
    private Map adTypeConfigs = new HashMap();
    /**
     * Per-namespace proportion tables: each value maps the keys 1..n to slots, and a slot with
     * proportion p owns p consecutive keys. The other weight maps below hold tables of the same
     * shape for their ad kinds.
     */
    private Map bannerWeights = new HashMap();
    private Map interstitialWeights = new HashMap();
    private Map rewardWeights = new HashMap();
    private Map rewardNativeWeights = new HashMap();
    private Map splashWeights = new HashMap();
    private Map nativeCustomWeights = new HashMap();

    /**
     * Per-namespace successor tables from "platform&positionCode" to the next slot. A namespace
     * whose build found no slots is stored with a null value, and because containsKey still
     * reports it, it is not built again.
     */
    private Map bannerOrders = new HashMap();
    private Map interstitialOrders = new HashMap();
    private Map rewardOrders = new HashMap();
    private Map rewardNativeOrders = new HashMap();
    private Map splashOrders = new HashMap();
    private Map nativeCustomOrders = new HashMap();

    public AdSelector(JSONArray configArray){
        if(configArray.length() > 0){
            for(int i = 0;i < configArray.length();i++) {
                JSONObject item = configArray.optJSONObject(i);
                // Entries that are not JSON objects, or that lack either key, are skipped without
                // any log.
                if (item != null && item.has("AdType") && item.has("Data")) {
                    // optInt falls back to -1 when the value is absent or cannot be read as an
                    // int, and the check below then treats -1 as missing.
                    int adType = item.optInt("AdType",-1);
                    JSONObject data = item.optJSONObject("Data");
                    if(adType != -1 && data != null){
                        AdSlotGroupMap config = new AdSlotGroupMap(data);
                        // Empty groups are dropped, so isEmpty reflects only ad types that have
                        // slots.
                        if(!config.isEmpty()) {
                            adTypeConfigs.put(adType, config);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns an index drawn at random with probability proportional to its weight. Example:
     * weights {2,0,3} give running totals 2, 2, 5; a draw of 1 or 2 returns 0, a draw of 3 to 5
     * returns 2, and index 1 is never chosen because its total does not rise. The weights must sum
     * to more than zero, since Random.nextInt rejects a bound of zero.
     */
    private static int pickWeightedIndex(int[] weights) {
        // each row holds the index and the running total of the weights up to it
        int[][] ranges = new int[weights.length][2];
        int total = 0;
        for (int index = 0; index < weights.length; index++) {
            total += weights[index];
            ranges[index][0] = index;
            ranges[index][1] = total;
        }
        Random random = new Random();
        // The draw lies in 1..total, so each row is matched against an inclusive upper total.
        int draw = random.nextInt(total) + 1;

        for (int row = 0; row < ranges.length; row++) {
            if (draw <= ranges[row][1]) {
                return ranges[row][0];
            }
        }

        return ranges[0][0];
    }

    /**
     * Picks one slot at random with probability proportional to its proportion, using the same
     * running-total scheme as pickWeightedIndex. Slots whose proportion is zero or less get weight
     * 0, so their total does not rise and they are not drawn. A null or empty list gives null.
     */
    private AdSlot pickWeightedPlatform(List list) {
        if (list == null) {
            return null;
        }

        int[] weights = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            if (((AdSlot) list.get(i)).getProportion() > 0) {
                weights[i] = ((AdSlot) list.get(i)).getProportion();
            }
        }
        // Only an empty list produces a zero-length array here. A list whose proportions are all
        // zero or less reaches nextInt with a total of zero, which Random rejects.
        if (weights.length == 0) {
            return null;
        }

        int[][] ranges = new int[weights.length][2];
        int total = 0;
        for (int index = 0; index < weights.length; index++) {
            total += weights[index];
            ranges[index][0] = index;
            ranges[index][1] = total;
        }

        Random random = new Random();
        int draw = random.nextInt(total) + 1;
        int picked = 0;
        int row = 0;
        // Walks the running totals until one reaches the draw. If the walk runs past the last row,
        // it settles on the first slot.
        while (true) {
            if (row >= ranges.length) {
                picked = ranges[0][0];
                break;
            } else if (draw <= ranges[row][1]) {
                picked = ranges[row][0];
                break;
            } else {
                row++;
            }
        }

        return (AdSlot) list.get(picked);
    }

    /**
     * Returns null when no usable entry had this ad type. The int argument is autoboxed so that it
     * matches the Integer keys stored by the constructor.
     */
    private AdSlotGroupMap getAdType(int adType) {
        return (AdSlotGroupMap) adTypeConfigs.get(adType);
    }

    // Maps "platform&positionCode" of each slot to the slot that follows it; the last one wraps to the first.
    private Map buildBannerOrders(String namespace) {
        // Reads ad type 0. It returns null when the type, or the namespace's group within it, is
        // missing or empty, and getBannerOrder then caches that null.
        AdSlotGroupMap config = getAdType(0);
        List list = null;
        if (config != null) {
            list = config.getGroup(namespace);
        }

        if (list == null || list.size() == 0) {
            return null;
        }

        // Sorts the list returned by getGroup in place before deriving successors, so the sequence
        // follows the comparator's order.
        Collections.sort(list, new SlotPriorityComparator(this));
        int size = list.size();
        Map hashMap = new HashMap();
        int i = 0;
        while (i < size) {
            AdSlot slot = (AdSlot) list.get(i);
            String key = slot.getPlatform() + "&" + slot.getPositionCode();
            i++;
            Object following = null;
            // The final slot wraps around to the first, which for a one-slot list is the slot
            // itself.
            if (i == size) {
                following = list.get(0);
            } else {
                AdSlot nextSlot = (AdSlot) list.get(i);
                // Consecutive slots sharing a key are collapsed: the earlier one is skipped
                // through continue, so the last slot of the run supplies the successor. Example:
                // sorted [A, A, B] gives A→B and B→A.
                if (!key.equals(nextSlot.getPlatform() + "&" + nextSlot.getPositionCode())) {
                    following = list.get(i);
                } else {
                    continue;
                }
            }
            // A key that appears again further down the list overwrites the earlier entry, so the
            // map holds one successor per key.
            hashMap.put(key, following);
        }

        return hashMap;
    }

    /**
     * Builds the same successor table as buildBannerOrders, over ad type 2 sorted with
     * SlotListComparator.
     */
    private Map buildInterstitialOrders(String namespace){
        AdSlotGroupMap config = getAdType(2);
        List list = null;
        if(config != null) {
            list = config.getGroup(namespace);
        }
        if(list == null ||list.size() == 0){
            return null;
        }else{
            Collections.sort(list,new SlotListComparator(this));
            int size = list.size();
            Map hashMap = new HashMap();
            int i = 0;
            while(i < size) {
                AdSlot slot = (AdSlot) list.get(i);
                String key = slot.getPlatform() + "&" + slot.getPositionCode();
                i++;
                Object following = null;
                if(i == size){
                    following = list.get(0);
                }else{
                    AdSlot nextSlot = (AdSlot) list.get(i);
                    if(!key.equals(nextSlot.getPlatform() + "&" + nextSlot.getPositionCode())){
                        following = list.get(i);
                    }else{
                        continue;
                    }
                }
                hashMap.put(key, following);
            }
            return hashMap;
        }
    }

    /**
     * Builds the same successor table over ad type 3, sorted with SlotRankingComparator.
     */
    private Map buildRewardOrders(String namespace){
        AdSlotGroupMap config = getAdType(3);
        List list = null;
        if(config != null) {
            list = config.getGroup(namespace);
        }
        if(list == null ||list.size() == 0){
            return null;
        }else{
            Collections.sort(list,new SlotRankingComparator(this));
            int size = list.size();
            Map hashMap = new HashMap();
            int i = 0;
            while(i < size) {
                AdSlot slot = (AdSlot) list.get(i);
                String key = slot.getPlatform() + "&" + slot.getPositionCode();
                i++;
                Object following = null;
                if(i == size){
                    following = list.get(0);
                }else{
                    AdSlot nextSlot = (AdSlot) list.get(i);
                    if(!key.equals(nextSlot.getPlatform() + "&" + nextSlot.getPositionCode())){
                        following = list.get(i);
                    }else{
                        continue;
                    }
                }
                hashMap.put(key, following);
            }
            return hashMap;
        }
    }

    /**
     * Also reads ad type 3, so it walks the same group as buildRewardOrders but sorts it with
     * SlotSequencingComparator, which can give a different sequence.
     */
    private Map buildRewardNativeOrders(String namespace){
        AdSlotGroupMap config = getAdType(3);
        List list = null;
        if(config != null) {
            list = config.getGroup(namespace);
        }
        if(list == null ||list.size() == 0){
            return null;
        }else{
            Collections.sort(list,new SlotSequencingComparator(this));
            int size = list.size();
            Map hashMap = new HashMap();
            int i = 0;
            while(i < size) {
                AdSlot slot = (AdSlot) list.get(i);
                String key = slot.getPlatform() + "&" + slot.getPositionCode();
                i++;
                Object following = null;
                if(i == size){
                    following = list.get(0);
                }else{
                    AdSlot nextSlot = (AdSlot) list.get(i);
                    if(!key.equals(nextSlot.getPlatform() + "&" + nextSlot.getPositionCode())){
                        following = list.get(i);
                    }else{
                        continue;
                    }
                }
                hashMap.put(key, following);
            }
            return hashMap;
        }
    }

    /**
     * Builds the same successor table over ad type 1, sorted with SlotSortComparator.
     */
    private Map buildSplashOrders(String namespace){
        AdSlotGroupMap config = getAdType(1);
        List list = null;
        if(config != null) {
            list = config.getGroup(namespace);
        }
        if(list == null ||list.size() == 0){
            return null;
        }else{
            Collections.sort(list,new SlotSortComparator(this));
            int size = list.size();
            Map hashMap = new HashMap();
            int i = 0;
            while(i < size) {
                AdSlot slot = (AdSlot) list.get(i);
                String key = slot.getPlatform() + "&" + slot.getPositionCode();
                i++;
                Object following = null;
                if(i == size){
                    following = list.get(0);
                }else{
                    AdSlot nextSlot = (AdSlot) list.get(i);
                    if(!key.equals(nextSlot.getPlatform() + "&" + nextSlot.getPositionCode())){
                        following = list.get(i);
                    }else{
                        continue;
                    }
                }
                hashMap.put(key, following);
            }
            return hashMap;
        }
    }

    /**
     * Builds the same successor table over ad type 4, sorted with SlotIndexComparator.
     */
    private Map buildNativeCustomOrders(String namespace){
        AdSlotGroupMap config = getAdType(4);
        List list = null;
        if(config != null) {
            list = config.getGroup(namespace);
        }
        if(list == null ||list.size() == 0){
            return null;
        }else{
            Collections.sort(list,new SlotIndexComparator(this));
            int size = list.size();
            Map hashMap = new HashMap();
            int i = 0;
            while(i < size) {
                AdSlot slot = (AdSlot) list.get(i);
                String key = slot.getPlatform() + "&" + slot.getPositionCode();
                i++;
                Object following = null;
                if(i == size){
                    following = list.get(0);
                }else{
                    AdSlot nextSlot = (AdSlot) list.get(i);
                    if(!key.equals(nextSlot.getPlatform() + "&" + nextSlot.getPositionCode())){
                        following = list.get(i);
                    }else{
                        continue;
                    }
                }
                hashMap.put(key, following);
            }
            return hashMap;
        }
    }

    /**
     * Turns seed into a slot from the namespace's type-0 group according to proportion. Example:
     * if the comparator puts X (proportion 3) before Y (proportion 2), allProportion is 5 and the
     * keys are 1–3→X and 4–5→Y. Seed 12 becomes 2 and returns X; seed 10 becomes 0, is moved to 5
     * and returns Y. It logs and returns null when the group is missing or its proportions sum to
     * zero.
     */
    public final AdSlot pickBanner(int seed, String namespace){
        // Holding the instance lock keeps the table rebuild and cache write from interleaving with
        // the other synchronized methods of this object.
        synchronized (this){
            // The empty default remains only when ad type 0 is absent; otherwise getGroup's result
            // replaces it, and a null result is handled by the check below.
            List list = new ArrayList();
            AdSlotGroupMap config = getAdType(0);
            if(config != null) {
                list = config.getGroup(namespace);
            }
            int allProportion = 0;
            if(list != null){
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    // The sum counts every proportion as it stands, while the table built below
                    // keeps only slots with a positive proportion.
                    allProportion += ((AdSlot) it.next()).getProportion();
                }
            }
            if(allProportion != 0) {
                // map the seed onto 1..allProportion; each slot owns as many keys as its proportion
                seed %= allProportion;
                // A remainder of 0 stands for the top key, because keys start at 1. Java's
                // remainder keeps the seed's sign, so a negative seed gives a negative key that no
                // table holds, and the call ends with null.
                if (seed == 0) {
                    seed = allProportion;
                }
                // The cached table is reused when it already holds this key; a miss triggers a
                // full rebuild from the current group.
                Map map = (Map) bannerWeights.get(namespace);
                if(map == null || map.isEmpty() || !map.containsKey(seed)) {
                    // Sorting decides which slot owns which key range, so the ranges follow the
                    // comparator's order rather than the configuration order.
                    Collections.sort(list, new SlotOrderComparator(this));
                    Map hashMap = new HashMap();
                    for (int i = 0; i < list.size(); i++) {
                        AdSlot slot = (AdSlot) list.get(i);
                        if (slot != null && slot.getProportion() > 0) {
                            // Starting from the table's current size keeps the keys consecutive
                            // from one slot to the next.
                            int size = hashMap.size();
                            for (int i2 = 1; i2 <= slot.getProportion(); i2++) {
                                hashMap.put(Integer.valueOf(size + i2), slot);
                            }
                        }
                    }
                    // The rebuilt table is cached even when it lacks the requested key, so later
                    // seeds that fall inside it are served from the cache.
                    bannerWeights.put(namespace,hashMap);
                    Logger.log("ad","banner platform " + namespace + " weight:" + hashMap);
                    if(hashMap == null || hashMap.isEmpty() || !hashMap.containsKey(seed)){
                        Logger.log("ad","banner未找到任何配置[" + namespace + "]",new Exception(namespace));
                        map = null;
                    }else{
                        map = hashMap;
                    }
                }
                if(map == null || map.isEmpty()){
                    return null;
                }
                return (AdSlot) map.get(seed);
            }else{
                Logger.log("ad","banner未找到任何配置[" + namespace + "]",new Exception(""));
                return null;
            }
        }
    }

    /**
     * Returns the slot that follows current in the namespace's banner sequence, building and
     * caching that table on the first request. current must be non-null whenever the table is
     * non-empty, since its platform and position code form the lookup key. A slot whose key is
     * absent from the table yields null.
     */
    public final AdSlot getBannerOrder(String namespace, AdSlot current){
        synchronized (this){
            Map map = null;
            // containsKey is true even for a cached null, so a namespace without slots is built
            // once and then answered with null.
            if(bannerOrders.size() == 0 || !bannerOrders.containsKey(namespace)) {
                bannerOrders.put(namespace,buildBannerOrders(namespace));
            }
            map = (Map) bannerOrders.get(namespace);
            Logger.log("ad","banner platform orders:" + map);
            if(map == null || map.isEmpty()){
                return null;
            }else{
                return (AdSlot) map.get(current.getPlatform() + "&" + current.getPositionCode());
            }
        }
    }

    /**
     * True when the constructor kept no ad type, for example for an empty array or when every
     * entry's group map was empty.
     */
    public final boolean isEmpty() {
        return adTypeConfigs.isEmpty();
    }

    /**
     * Performs the same proportion lookup as pickBanner over ad type 2, with the table sorted by
     * SlotSequenceComparator and cached in interstitialWeights.
     */
    public final AdSlot pickInterstitial(int seed, String namespace){
        synchronized (this){
            List list = new ArrayList();
            AdSlotGroupMap config = getAdType(2);
            if(config != null) {
                list = config.getGroup(namespace);
            }
            int allProportion = 0;
            if(list != null){
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    allProportion += ((AdSlot) it.next()).getProportion();
                }
            }
            if(allProportion != 0) {
                // As in pickBanner, a seed that is an exact multiple of the total maps to the top
                // key.
                seed %= allProportion;
                if (seed == 0) {
                    seed = allProportion;
                }
                Map map = (Map) interstitialWeights.get(namespace);
                if(map == null || map.isEmpty() || !map.containsKey(seed)) {
                    Collections.sort(list, new SlotSequenceComparator(this));
                    Map hashMap = new HashMap();
                    for (int i = 0; i < list.size(); i++) {
                        AdSlot slot = (AdSlot) list.get(i);
                        if (slot != null && slot.getProportion() > 0) {
                            int size = hashMap.size();
                            for (int i2 = 1; i2 <= slot.getProportion(); i2++) {
                                hashMap.put(Integer.valueOf(size + i2), slot);
                            }
                        }
                    }
                    interstitialWeights.put(namespace,hashMap);
                    Logger.log("ad","interstitial platform " + namespace + " weight:" + hashMap);
                    if(hashMap == null || hashMap.isEmpty() || !hashMap.containsKey(seed)){
                        Logger.log("ad","interstitial未找到任何配置[" + namespace + "]",new Exception(namespace));
                        map = null;
                    }else{
                        map = hashMap;
                    }
                }
                if(map == null || map.isEmpty()){
                    return null;
                }
                return (AdSlot) map.get(seed);
            }else{
                Logger.log("ad","interstitial未找到任何配置[" + namespace + "]",new Exception(""));
                return null;
            }
        }
    }

    /**
     * Looks up the successor in interstitialOrders, which buildInterstitialOrders fills on first
     * use for each namespace.
     */
    public final AdSlot getInterstitialOrder(String namespace, AdSlot current){
        synchronized (this){
            Map map = null;
            if(interstitialOrders.size() == 0 || !interstitialOrders.containsKey(namespace)) {
                interstitialOrders.put(namespace,buildInterstitialOrders(namespace));
            }
            map = (Map) interstitialOrders.get(namespace);
            Logger.log("ad","interstital platform orders:" + map);
            if(map == null || map.isEmpty()){
                return null;
            }else{
                return (AdSlot) map.get(current.getPlatform() + "&" + current.getPositionCode());
            }
        }
    }

    /**
     * Performs the proportion lookup over ad type 3, cached in rewardWeights. The seed handling
     * and table layout match pickBanner.
     */
    public final AdSlot pickReward(int seed, String namespace){
        List list = new ArrayList();
        AdSlotGroupMap config = getAdType(3);
        if(config != null) {
            list = config.getGroup(namespace);
        }
        int allProportion = 0;
        if(list != null){
            Iterator it = list.iterator();
            while (it.hasNext()) {
                allProportion += ((AdSlot) it.next()).getProportion();
            }
        }
        if(allProportion != 0) {
            seed %= allProportion;
            if (seed == 0) {
                seed = allProportion;
            }
            Map map = (Map) rewardWeights.get(namespace);
            if(map == null || map.size() <= 0 || !map.containsKey(seed)) {
                // The table is sorted with SlotRankComparator, so the key ranges follow that
                // order.
                Collections.sort(list, new SlotRankComparator(this));
                Map hashMap = new HashMap();
                for (int i = 0; i < list.size(); i++) {
                    AdSlot slot = (AdSlot) list.get(i);
                    if (slot != null && slot.getProportion() > 0) {
                        int size = hashMap.size();
                        for (int i2 = 1; i2 <= slot.getProportion(); i2++) {
                            hashMap.put(Integer.valueOf(size + i2), slot);
                        }
                    }
                }
                rewardWeights.put(namespace,hashMap);
                Logger.log("ad","reward platform " + namespace + " weight:" + hashMap);
                if(hashMap == null || hashMap.isEmpty() || !hashMap.containsKey(seed)){
                    Logger.log("ad","reward未找到任何配置[" + namespace + "]",new Exception(namespace));
                    map = null;
                }else{
                    map = hashMap;
                }
            }
            if(map == null || map.isEmpty()){
                return null;
            }
            return (AdSlot) map.get(seed);
        }else{
            Logger.log("ad","reward未找到任何配置[" + namespace + "]",new Exception(""));
            return null;
        }
    }

    /**
     * Looks up the successor in rewardOrders, which buildRewardOrders fills on first use for each
     * namespace.
     */
    public final AdSlot getRewardOrder(String namespace, AdSlot current){
        synchronized (this){
            Map map = null;
            if(rewardOrders.size() == 0 || !rewardOrders.containsKey(namespace)) {
                rewardOrders.put(namespace,buildRewardOrders(namespace));
            }
            map = (Map) rewardOrders.get(namespace);
            Logger.log("ad","reward platform orders:" + map);
            if(map == null || map.isEmpty()){
                return null;
            }else{
                return (AdSlot) map.get(current.getPlatform() + "&" + current.getPositionCode());
            }
        }
    }

    /**
     * Reads the same type-3 group as pickReward but sorts it with SlotPositionComparator and
     * caches the table separately in rewardNativeWeights, so one seed can map to different slots
     * in the two methods.
     */
    public final AdSlot pickRewardNative(int seed, String namespace){
        List list = new ArrayList();
        AdSlotGroupMap config = getAdType(3);
        if(config != null) {
            list = config.getGroup(namespace);
        }
        int allProportion = 0;
        if(list != null){
            Iterator it = list.iterator();
            while (it.hasNext()) {
                allProportion += ((AdSlot) it.next()).getProportion();
            }
        }
        if(allProportion != 0) {
            seed %= allProportion;
            if (seed == 0) {
                seed = allProportion;
            }
            Map map = (Map) rewardNativeWeights.get(namespace);
            if(map == null || map.size() <= 0 || !map.containsKey(seed)) {
                Collections.sort(list, new SlotPositionComparator(this));
                Map hashMap = new HashMap();
                for (int i = 0; i < list.size(); i++) {
                    AdSlot slot = (AdSlot) list.get(i);
                    if (slot != null && slot.getProportion() > 0) {
                        int size = hashMap.size();
                        for (int i2 = 1; i2 <= slot.getProportion(); i2++) {
                            hashMap.put(Integer.valueOf(size + i2), slot);
                        }
                    }
                }
                // The table is cached per namespace even when it lacks the requested key, as in
                // the other pick methods.
                rewardNativeWeights.put(namespace,hashMap);
                Logger.log("ad","rewardnative platform " + namespace + " weight:" + hashMap);
                if(hashMap == null || hashMap.isEmpty() || !hashMap.containsKey(seed)){
                    Logger.log("ad","rewardNative未找到任何配置[" + namespace + "]",new Exception(namespace));
                    map = null;
                }else{
                    map = hashMap;
                }
            }
            if(map == null || map.isEmpty()){
                return null;
            }
            return (AdSlot) map.get(seed);
        }else{
            Logger.log("ad","rewardNative未找到任何配置[" + namespace + "]",new Exception(""));
            return null;
        }
    }

    /**
     * Looks up the successor in rewardNativeOrders, built from the type-3 group by
     * buildRewardNativeOrders.
     */
    public final AdSlot getRewardNativeOrder(String namespace, AdSlot current){
        synchronized (this){
            Map map = null;
            if(rewardNativeOrders.size() == 0 || !rewardNativeOrders.containsKey(namespace)) {
                rewardNativeOrders.put(namespace,buildRewardNativeOrders(namespace));
            }
            map = (Map) rewardNativeOrders.get(namespace);
            Logger.log("ad","rewardnative platform orders:" + map);
            if(map == null || map.isEmpty()){
                return null;
            }else{
                return (AdSlot) map.get(current.getPlatform() + "&" + current.getPositionCode());
            }
        }
    }

    /**
     * Performs the proportion lookup over ad type 1, with the table sorted by
     * SlotArrangeComparator and cached in splashWeights.
     */
    public final AdSlot pickSplash(int seed, String namespace){
        synchronized (this){
            List list = new ArrayList();
            AdSlotGroupMap config = getAdType(1);
            if(config != null) {
                list = config.getGroup(namespace);
            }
            int allProportion = 0;
            if(list != null){
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    allProportion += ((AdSlot) it.next()).getProportion();
                }
            }
            if(allProportion != 0) {
                seed %= allProportion;
                if (seed == 0) {
                    seed = allProportion;
                }
                Map map = (Map) splashWeights.get(namespace);
                // The cached table is rebuilt only when it is missing, empty or lacks the computed
                // key.
                if(map == null || map.size() <= 0 || !map.containsKey(seed)) {
                    Collections.sort(list, new SlotArrangeComparator(this));
                    Map hashMap = new HashMap();
                    for (int i = 0; i < list.size(); i++) {
                        AdSlot slot = (AdSlot) list.get(i);
                        if (slot != null && slot.getProportion() > 0) {
                            int size = hashMap.size();
                            for (int i2 = 1; i2 <= slot.getProportion(); i2++) {
                                hashMap.put(Integer.valueOf(size + i2), slot);
                            }
                        }
                    }
                    splashWeights.put(namespace,hashMap);
                    Logger.log("ad","splash platform " + namespace + " weight:" + hashMap);
                    if(hashMap == null || hashMap.isEmpty() || !hashMap.containsKey(seed)){
                        Logger.log("ad","splash未找到任何配置[" + namespace + "]",new Exception(namespace));
                        map = null;
                    }else{
                        map = hashMap;
                    }
                }
                if(map == null || map.isEmpty()){
                    return null;
                }
                return (AdSlot) map.get(seed);
            }else{
                Logger.log("ad","splash未找到任何配置[" + namespace + "]",new Exception(""));
                return null;
            }
        }
    }

    /**
     * Looks up the successor in splashOrders, which buildSplashOrders fills on first use for each
     * namespace.
     */
    public final AdSlot getSplashOrder(String namespace, AdSlot current){
        synchronized (this){
            Map map = null;
            if(splashOrders.size() == 0 || !splashOrders.containsKey(namespace)) {
                splashOrders.put(namespace,buildSplashOrders(namespace));
            }
            map = (Map) splashOrders.get(namespace);
            Logger.log("ad","splash platform orders:" + map);
            if(map == null || map.isEmpty()){
                return null;
            }else{
                return (AdSlot) map.get(current.getPlatform() + "&" + current.getPositionCode());
            }
        }
    }

    /**
     * Performs the proportion lookup over ad type 4, with the table sorted by
     * SlotOrderingComparator and cached in nativeCustomWeights.
     */
    public final AdSlot pickNativeCustom(int seed, String namespace){
        List list = new ArrayList();
        AdSlotGroupMap config = getAdType(4);
        if(config != null) {
            list = config.getGroup(namespace);
        }
        int allProportion = 0;
        if(list != null){
            Iterator it = list.iterator();
            while (it.hasNext()) {
                allProportion += ((AdSlot) it.next()).getProportion();
            }
        }
        if(allProportion != 0) {
            // Maps the seed onto 1..allProportion; for example, a total of 4 sends seed 9 to key 1
            // and seed 8 to key 4.
            seed %= allProportion;
            if (seed == 0) {
                seed = allProportion;
            }
            Map map = (Map) nativeCustomWeights.get(namespace);
            if(map == null || map.size() <= 0 || !map.containsKey(seed)) {
                Collections.sort(list, new SlotOrderingComparator(this));
                Map hashMap = new HashMap();
                for (int i = 0; i < list.size(); i++) {
                    AdSlot slot = (AdSlot) list.get(i);
                    if (slot != null && slot.getProportion() > 0) {
                        int size = hashMap.size();
                        for (int i2 = 1; i2 <= slot.getProportion(); i2++) {
                            hashMap.put(Integer.valueOf(size + i2), slot);
                        }
                    }
                }
                // The table is stored even when it lacks the key, so the next seed that falls
                // inside it skips the rebuild.
                nativeCustomWeights.put(namespace,hashMap);
                Logger.log("ad","native custom platform " + namespace + " weight:" + hashMap);
                if(hashMap == null || hashMap.isEmpty() || !hashMap.containsKey(seed)){
                    Logger.log("ad","nativeCustom未找到任何配置[" + namespace + "]",new Exception(namespace));
                    map = null;
                }else{
                    map = hashMap;
                }
            }
            if(map == null || map.isEmpty()){
                return null;
            }
            return (AdSlot) map.get(seed);
        }else{
            Logger.log("ad","nativeCustom未找到任何配置[" + namespace + "]",new Exception(""));
            return null;
        }
    }

    /**
     * Looks up the successor in nativeCustomOrders, built from ad type 4 by
     * buildNativeCustomOrders. Like the other order methods, it returns null when the namespace
     * has no slots or current's key is absent.
     */
    public final AdSlot getNativeCustomOrder(String namespace, AdSlot current){
        synchronized (this){
            Map map = null;
            if(nativeCustomOrders.size() == 0 || !nativeCustomOrders.containsKey(namespace)) {
                nativeCustomOrders.put(namespace,buildNativeCustomOrders(namespace));
            }
            map = (Map) nativeCustomOrders.get(namespace);
            Logger.log("ad","native custom platform orders:" + map);
            if(map == null || map.isEmpty()){
                return null;
            }else{
                return (AdSlot) map.get(current.getPlatform() + "&" + current.getPositionCode());
            }
        }
    }
}
