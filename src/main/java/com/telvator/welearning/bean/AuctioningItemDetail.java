/*
 * Pairs an auction with one of its lots; a plain holder with no behaviour.
 */
package com.telvator.welearning.bean;

/**
 * 拍品详情
 *
 */
public class AuctioningItemDetail {
    public WrapAuction.Auction auction;
    public AuctionItemDetail.AuctionItem auctionitem;

}
