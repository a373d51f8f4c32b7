package com.didi.biz.addr;

/**
 * Operation code of favorite address.
 * 收藏地址相关操作
 */
public enum AddressTagOp {

    /**
     * 取消
     */
    Cancel(0),
    /**
     * 添加
     */
    Add(1),
    /**
     * 修改
     */
    Modify(2);

    /**
     * Operation code that FavoriteAddressManager.updateFavorite receives as its type.
     */
    public int mId;

    AddressTagOp(int id) {
        mId = id;
    }
}
