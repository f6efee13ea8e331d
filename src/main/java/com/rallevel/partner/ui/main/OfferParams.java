package com.rallevel.partner.ui.main;

import com.rallevel.partner.app.SafeProGuard;

import java.util.List;

/**
 * 推荐房源
 */
public class OfferParams implements SafeProGuard{

    /**
     * Filled by OfferActivity.buildParams; contactId is never set there.
     */
    public String buildEntryType;  // 项目类型 01:租	02:售
    public String cityId;  // 城市ID
    public String cityName;  // 城市名称
    public String countyId;  // 区县ID
    public String countyName;  // 区县名称
    public String buildId;  // 项目ID
    public String buildName;  // 项目名称
    public String blockId;  // 楼栋ID
    public String blockName;  // 楼栋名称
    public String unitId;  // 单元ID
    public String unitName;  // 单元名称
    public String floorId;  // 楼层ID
    public String floorName;  // 楼层名称
    public String houseId;  // 房号ID
    public String houseName; // 房号名称
    public String buildAddr; // 房源地址
    public String isVirtual; // 是否虚房 0:否；1:是

    /**
     * OfferActivity always sends one contact here, and passistList holds only the reward options
     * the user selected.
     */
    public List<ContactType> pContactList; // 联系人列表
    public List<Pass> passistList; // 转介列表
    public List<FileType> pFileList; // 文件列表

    public static class ContactType implements SafeProGuard{
        public String contactId;  // 联系人ID
        public String contactName;  // 联系人名称
        public String contactPhone;  // 联系人电话
    }

    public static class Pass implements SafeProGuard{
        public String assistType; // 转介类型
        public String assistTypeName; // 转介说明
    }

    public static class FileType implements SafeProGuard{
        public String fileUrl; // 文件地址
        public String fileFix; // 文件类型
    }
}
