/*
 * Converts a supply listing or a want-to-buy listing into the shared AllProviderModel, so both
 * kinds can be handled as one product shape. Each method copies the common fields one by one and
 * tags the result with a type code: 1 for supply and 2 for want-to-buy. The listing id becomes
 * news_id, and the listing URL list becomes urls. The reference fields, such as user info,
 * comments and likers, are passed through as whatever the getters return.
 */
package com.widget.miaotu.ui.utils;

import com.widget.miaotu.model.AllProviderModel;
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.model.WantBuyModel;

/**
 * @描述：传递产品对象
 */
public class ObjectTransMethord {

    /**
     * Builds the product form of a supply listing. A null supplyModel throws on the first getter.
     */
    public static AllProviderModel supplyTransProduct(SupplyModel supplyModel) {

        AllProviderModel supplyTransModel = new AllProviderModel();
        supplyTransModel.setNews_id(supplyModel.getSupply_id());
        supplyTransModel.setNumber(supplyModel.getNumber());
        // The price becomes a String through String.valueOf, because AllProviderModel stores the
        // unit price as text.
        supplyTransModel.setUnit_price(String.valueOf(supplyModel.getUnit_price()));
        supplyTransModel.setBranch_point(supplyModel.getBranch_point());
        supplyTransModel.setRod_diameter(supplyModel.getRod_diameter());
        supplyTransModel.setCrown_width_s(supplyModel.getCrown_width_s());
        supplyTransModel.setCrown_width_e(supplyModel.getCrown_width_e());
        supplyTransModel.setHeight_s(supplyModel.getHeight_s());
        supplyTransModel.setHeight_e(supplyModel.getHeight_e());
        supplyTransModel.setVarieties(supplyModel.getVarieties());
        supplyTransModel.setSelling_point(supplyModel.getSelling_point());
        supplyTransModel.setUploadtime(supplyModel.getUploadtime());
        // Type 1 marks the result as a supply item; wantBuyTransProduct uses 2.
        supplyTransModel.setType(1);
        // A supply listing's seedling source address fills the mining-area slot.
        supplyTransModel.setMining_area(supplyModel.getSeedling_source_address());
        // A supply listing has no use-mining-area or urgency, so these get "" and 0 instead of
        // being left unset.
        supplyTransModel.setUse_mining_area("");
        supplyTransModel.setUrgency_level_id(0);
        supplyTransModel.setUrls(supplyModel.getSupply_url());
        supplyTransModel.setClickStatus(supplyModel.getHasClickLike());
        supplyTransModel.setUserInfo(supplyModel.getUserChildrenInfo());
        supplyTransModel.setCommentInfos(supplyModel.getCommentInfos());
        supplyTransModel.setClickUserInfos(supplyModel.getClickUserInfos());
        supplyTransModel.setCommentTotal(supplyModel.getCommentTotal());
        supplyTransModel.setClickLikeTotal(supplyModel.getClickLikeTotal());
        supplyTransModel.setClickStatus(supplyModel.getHasClickLike());

        supplyTransModel.setHasCollection(supplyModel.getHasCollection());
        return supplyTransModel;
    }

    /**
     * Builds the product form of a want-to-buy listing. Unlike the supply form, it copies the
     * mining area, use-mining-area and urgency level straight from the source.
     */
    public static AllProviderModel wantBuyTransProduct(WantBuyModel supplyModel) {

        AllProviderModel supplyTransModel = new AllProviderModel();
        supplyTransModel.setNews_id(supplyModel.getWant_buy_id());
        supplyTransModel.setNumber(supplyModel.getNumber());
        supplyTransModel.setUnit_price(String.valueOf(supplyModel.getUnit_price()));
        supplyTransModel.setBranch_point(supplyModel.getBranch_point());
        supplyTransModel.setRod_diameter(supplyModel.getRod_diameter());
        supplyTransModel.setCrown_width_s(supplyModel.getCrown_width_s());
        supplyTransModel.setCrown_width_e(supplyModel.getCrown_width_e());
        supplyTransModel.setHeight_s(supplyModel.getHeight_s());
        supplyTransModel.setHeight_e(supplyModel.getHeight_e());
        supplyTransModel.setVarieties(supplyModel.getVarieties());
        supplyTransModel.setSelling_point(supplyModel.getSelling_point());
        supplyTransModel.setUploadtime(supplyModel.getUploadtime());
        supplyTransModel.setType(2);
        supplyTransModel.setMining_area(supplyModel.getMining_area());
        supplyTransModel.setUse_mining_area(supplyModel.getUse_mining_area());
        supplyTransModel.setUrgency_level_id(supplyModel.getUrgency_level_id());
        supplyTransModel.setUrls(supplyModel.getWant_buy_url());
        supplyTransModel.setClickStatus(supplyModel.getHasClickLike());
        supplyTransModel.setUserInfo(supplyModel.getUserChildrenInfo());
        supplyTransModel.setCommentInfos(supplyModel.getCommentInfos());
        supplyTransModel.setClickUserInfos(supplyModel.getClickUserInfos());
        supplyTransModel.setCommentTotal(supplyModel.getCommentTotal());
        supplyTransModel.setClickLikeTotal(supplyModel.getClickLikeTotal());
        supplyTransModel.setClickStatus(supplyModel.getHasClickLike());

        supplyTransModel.setHasCollection(supplyModel.getHasCollection());
        return supplyTransModel;
    }
}
