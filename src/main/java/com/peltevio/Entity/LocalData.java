/*
 * Holds fixed lookup tables as JSON array text in public static String fields and turns them into
 * lists on demand. Most fields are arrays of objects with an integer id, a name and sometimes a
 * parentid, which GetConditions parses into Condition objects. The two arrays of bare strings fit
 * GetStrings instead. No list is cached: each call re-parses the current text, so callers always
 * get a new list, and changing that list never changes the stored string. The fields are not
 * final, so any code can replace a table, and later parses will see the replacement.
 */
package com.peltevio.Entity;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class LocalData {
	
	/**
	 * Three entries with ids 1 to 3 and no parentid key, so whatever Condition holds for parentid
	 * is left unset by the parser for these entries.
	 */
	public static String GoodsCategory = "[{\"id\":1,\"name\":\"重货\"},{\"id\":2,\"name\":\"泡货\"},{\"id\":3,\"name\":\"重泡货\"}]";
	
	/**
	 * Twelve entries, but the ids are not in ascending order: 8 comes before 7 and 9 comes last.
	 * Code that shows them in array order follows this sequence, and code that indexes by position
	 * instead of by id would pick the wrong entry.
	 */
	public static String GoodsType = "[{\"id\":1,\"name\":\"生鲜\"},{\"id\":2,\"name\":\"危险品\"},{\"id\":3,\"name\":\"食品药品\"},{\"id\":4,\"name\":\"日用百货\"},{\"id\":5,\"name\":\"冶金矿产\"},{\"id\":6,\"name\":\"五金机电\"},{\"id\":8,\"name\":\"机械设备\"},{\"id\":7,\"name\":\"农林牧渔\"},{\"id\":10,\"name\":\"建材家居\"},{\"id\":11,\"name\":\"石油化工\"},{\"id\":12,\"name\":\"电子电器\"},{\"id\":9,\"name\":\"其它\"}]";
	
	public static String TransportType = "[{\"id\":1,\"name\":\"整车\"},{\"id\":2,\"name\":\"零担\"},{\"id\":3,\"name\":\"集装箱\"}]";
	
	/**
	 * Twenty-two entries with ids 1 to 19, then 21 to 23; id 20 is absent, so list position and id
	 * stop matching after the nineteenth entry. Every parentid is 0.
	 */
	public static String CarModel = "[{\"id\":1,\"name\":\"自卸车\",\"parentid\":0},{\"id\":2,\"name\":\"厢式车\",\"parentid\":0},{\"id\":3,\"name\":\"敞篷车\",\"parentid\":0},{\"id\":4,\"name\":\"罐式车\",\"parentid\":0},{\"id\":5,\"name\":\"高栏车\",\"parentid\":0},{\"id\":6,\"name\":\"低栏车\",\"parentid\":0},{\"id\":7,\"name\":\"中栏车\",\"parentid\":0},{\"id\":8,\"name\":\"平板车\",\"parentid\":0},{\"id\":9,\"name\":\"半挂车\",\"parentid\":0},{\"id\":10,\"name\":\"冷藏车\",\"parentid\":0},{\"id\":11,\"name\":\"集装箱车\",\"parentid\":0},{\"id\":12,\"name\":\"飞翼车\",\"parentid\":0},{\"id\":13,\"name\":\"高低板\",\"parentid\":0},{\"id\":14,\"name\":\"特种车\",\"parentid\":0},{\"id\":15,\"name\":\"危险品车\",\"parentid\":0},{\"id\":16,\"name\":\"鲜活品车\",\"parentid\":0},{\"id\":17,\"name\":\"大载车\",\"parentid\":0},{\"id\":18,\"name\":\"车辆运输车\",\"parentid\":0},{\"id\":19,\"name\":\"其它\",\"parentid\":0},{\"id\":21,\"name\":\"仓栅车\",\"parentid\":0},{\"id\":22,\"name\":\"封闭货车\",\"parentid\":0},{\"id\":23,\"name\":\"不限\",\"parentid\":0}]";
	
	/**
	 * Twenty-three entries with ids 1 to 23 and parentid 0. Here id minus one equals the array
	 * index, which is not true for every table in this class.
	 */
	public static String CarLong = "[{\"id\":1,\"name\":\"3.1米\",\"parentid\":0},{\"id\":2,\"name\":\"3.6米\",\"parentid\":0},{\"id\":3,\"name\":\"3.8米\",\"parentid\":0},{\"id\":4,\"name\":\"4.2米\",\"parentid\":0},{\"id\":5,\"name\":\"5.0米\",\"parentid\":0},{\"id\":6,\"name\":\"6.2米\",\"parentid\":0},{\"id\":7,\"name\":\"6.3米\",\"parentid\":0},{\"id\":8,\"name\":\"6.8米\",\"parentid\":0},{\"id\":9,\"name\":\"7.2米\",\"parentid\":0},{\"id\":10,\"name\":\"7.5米\",\"parentid\":0},{\"id\":11,\"name\":\"7.7米\",\"parentid\":0},{\"id\":12,\"name\":\"7.8米\",\"parentid\":0},{\"id\":13,\"name\":\"8.0米\",\"parentid\":0},{\"id\":14,\"name\":\"8.6米\",\"parentid\":0},{\"id\":15,\"name\":\"8.7米\",\"parentid\":0},{\"id\":16,\"name\":\"9.6米\",\"parentid\":0},{\"id\":17,\"name\":\"12.0米\",\"parentid\":0},{\"id\":18,\"name\":\"12.5米\",\"parentid\":0},{\"id\":19,\"name\":\"13.0米\",\"parentid\":0},{\"id\":20,\"name\":\"13.5米\",\"parentid\":0},{\"id\":21,\"name\":\"16米\",\"parentid\":0},{\"id\":22,\"name\":\"17.5米\",\"parentid\":0},{\"id\":23,\"name\":\"其它\",\"parentid\":0}]";

	/**
	 * This table and the four after it carry only id and name, with no parentid; their ids run
	 * from 1 with no gaps (6, 5, 4, 8 and 9 entries).
	 */
	public  static String StorageType="[{\"id\":1,\"name\":\"标准库\"},{\"id\":2,\"name\":\"恒温库\"},{\"id\":3,\"name\":\"冷库\"},{\"id\":4,\"name\":\"保税库\"},{\"id\":5,\"name\":\"危险品库\"},{\"id\":6,\"name\":\"其它\"}]";
    public  static String BuildingStandard="[{\"id\":1,\"name\":\"平台\"},{\"id\":2,\"name\":\"高台\"},{\"id\":3,\"name\":\"平仓\"},{\"id\":4,\"name\":\"楼仓\"},{\"id\":5,\"name\":\"其它\"}]";
    public  static String StorageResourcesMainStructure="[{\"id\":1,\"name\":\"钢混结构\"},{\"id\":2,\"name\":\"彩钢结构\"},{\"id\":3,\"name\":\"砖混结构\"},{\"id\":4,\"name\":\"其它\"}]";
    public  static String StorageResourceGarageGround="[{\"id\":1,\"name\":\"防尘\"},{\"id\":2,\"name\":\"防潮\"},{\"id\":3,\"name\":\"防静电\"},{\"id\":4,\"name\":\"金刚砂\"},{\"id\":5,\"name\":\"高标水泥\"},{\"id\":6,\"name\":\"地砖\"},{\"id\":7,\"name\":\"环氧\"},{\"id\":8,\"name\":\"其它\"}]";
    public  static String ServiceContent="[{\"id\":1,\"name\":\"保管\"},{\"id\":2,\"name\":\"仓内运营\"},{\"id\":3,\"name\":\"信息化系统\"},{\"id\":4,\"name\":\"办公场地\"},{\"id\":5,\"name\":\"装卸\"},{\"id\":6,\"name\":\"分拣\"},{\"id\":7,\"name\":\"加工\"},{\"id\":8,\"name\":\"包装\"},{\"id\":9,\"name\":\"配送\"}]";


	/**
	 * Fifteen entries with ids 1 to 15 and parentid 0; the entry with id 15 is placed after the
	 * one with id 14.
	 */
	public static String ExpressBrand = "[{\"id\":1,\"name\":\"天天\",\"parentid\":0},{\"id\":2,\"name\":\"韵达\",\"parentid\":0},{\"id\":3,\"name\":\"顺丰\",\"parentid\":0},{\"id\":4,\"name\":\"圆通\",\"parentid\":0},{\"id\":5,\"name\":\"申通\",\"parentid\":0},{\"id\":6,\"name\":\"汇强\",\"parentid\":0},{\"id\":7,\"name\":\"EMS\",\"parentid\":0},{\"id\":8,\"name\":\"国通\",\"parentid\":0},{\"id\":9,\"name\":\"飞马\",\"parentid\":0},{\"id\":10,\"name\":\"中通\",\"parentid\":0},{\"id\":11,\"name\":\"优速\",\"parentid\":0},{\"id\":12,\"name\":\"全峰\",\"parentid\":0},{\"id\":13,\"name\":\"联邦\",\"parentid\":0},{\"id\":14,\"name\":\"其它\",\"parentid\":0},{\"id\":15,\"name\":\"百世汇通\",\"parentid\":0}]";

	/**
	 * Seven entries with ids 1 to 7 and parentid 0.
	 */
	public static String KuaiYunBrand = "[{\"id\":1,\"name\":\"德邦\",\"parentid\":0},{\"id\":2,\"name\":\"天地华宇\",\"parentid\":0},{\"id\":3,\"name\":\"佳吉\",\"parentid\":0},{\"id\":4,\"name\":\"中铁\",\"parentid\":0},{\"id\":5,\"name\":\"远成\",\"parentid\":0},{\"id\":6,\"name\":\"宅急送\",\"parentid\":0},{\"id\":7,\"name\":\"其它\",\"parentid\":0}]";

	public static String LineOfBusiness = "[{\"id\":1,\"name\":\"发货\",\"parentid\":0},{\"id\":2,\"name\":\"送货\",\"parentid\":0},{\"id\":3,\"name\":\"自提\",\"parentid\":0}]";

	/**
	 * Ten entries with ids 1 to 10. Id 10 has the same name as id 3 in ServerType, but the ids are
	 * separate per table, so the two must not be matched by id.
	 */
	public static String ProductManagement = "[{\"id\":1,\"name\":\"89#汽油\",\"parentid\":0},{\"id\":2,\"name\":\"92#汽油\",\"parentid\":0},{\"id\":3,\"name\":\"95#汽油\",\"parentid\":0},{\"id\":4,\"name\":\"98#汽油\",\"parentid\":0},{\"id\":5,\"name\":\"0#柴油\",\"parentid\":0},{\"id\":6,\"name\":\"-10#柴油\",\"parentid\":0},{\"id\":7,\"name\":\"CNG\",\"parentid\":0},{\"id\":8,\"name\":\"LNG\",\"parentid\":0},{\"id\":9,\"name\":\"LPG\",\"parentid\":0},{\"id\":10,\"name\":\"充电\",\"parentid\":0}]";

	public static String ServerType = "[{\"id\":1,\"name\":\"加油\",\"parentid\":0},{\"id\":2,\"name\":\"加气\",\"parentid\":0},{\"id\":3,\"name\":\"充电\",\"parentid\":0}]";

	public static String FinanceProductType = "[{\"id\":1,\"name\":\"车险\",\"parentid\":0},{\"id\":2,\"name\":\"货运险\",\"parentid\":0},{\"id\":3,\"name\":\"仓单质押\",\"parentid\":0},{\"id\":4,\"name\":\"融资\",\"parentid\":0},{\"id\":5,\"name\":\"财险\",\"parentid\":0},{\"id\":6,\"name\":\"贷款\",\"parentid\":0}]";

	public static String DynamicType = "[{\"id\":1,\"name\":\"燃油\",\"parentid\":0},{\"id\":2,\"name\":\"燃气\",\"parentid\":0},{\"id\":3,\"name\":\"电动\",\"parentid\":0},{\"id\":4,\"name\":\"混合动力\",\"parentid\":0}]";

	public static String LoadWeight = "[{\"id\":1,\"name\":\"微车\",\"parentid\":0},{\"id\":2,\"name\":\"轻卡\",\"parentid\":0},{\"id\":3,\"name\":\"中卡\",\"parentid\":0},{\"id\":4,\"name\":\"重卡\",\"parentid\":0}]";

	public static String ParkingSupportService = "[{\"id\":1,\"name\":\"信息服务\",\"parentid\":0},{\"id\":2,\"name\":\"餐饮酒店\",\"parentid\":0},{\"id\":3,\"name\":\"加油加气\",\"parentid\":0}]";

	public static String ServiceType = "[{\"id\":1,\"name\":\"货运型\",\"parentid\":0},{\"id\":2,\"name\":\"生产型\",\"parentid\":0},{\"id\":3,\"name\":\"商贸型\",\"parentid\":0},{\"id\":4,\"name\":\"综合型\",\"parentid\":0},{\"id\":5,\"name\":\"保税型\",\"parentid\":0},{\"id\":6,\"name\":\"其它\",\"parentid\":0}]";

	/**
	 * Type1 through Type6 share one id sequence instead of each starting at 1. Type1 uses 1 to 14,
	 * Type2 15 and 16, Type3 17 to 20, Type4 21 to 28, Type5 29 to 49 and Type6 43 to 48. No id is
	 * repeated among the six, so an id alone tells which of them it came from.
	 */
	public static String Type1 = "[{\"id\":1,\"name\":\"公路运输\",\"parentid\":0},{\"id\":2,\"name\":\"车队\",\"parentid\":0},{\"id\":3,\"name\":\"车主\",\"parentid\":0},{\"id\":4,\"name\":\"快递公司\",\"parentid\":0},{\"id\":5,\"name\":\"快运公司\",\"parentid\":0},{\"id\":6,\"name\":\"大件物流\",\"parentid\":0},{\"id\":7,\"name\":\"医药物流\",\"parentid\":0},{\"id\":8,\"name\":\"冷链物流\",\"parentid\":0},{\"id\":9,\"name\":\"危险品物流\",\"parentid\":0},{\"id\":10,\"name\":\"搬家公司\",\"parentid\":0},{\"id\":11,\"name\":\"铁路物流\",\"parentid\":0},{\"id\":12,\"name\":\"空运物流\",\"parentid\":0},{\"id\":13,\"name\":\"水运物流\",\"parentid\":0},{\"id\":14,\"name\":\"其它\",\"parentid\":0}]";

	public static String Type2 = "[{\"id\":15,\"name\":\"仓配企业\",\"parentid\":0},{\"id\":16,\"name\":\"其它\",\"parentid\":0}]";

	public static String Type3 = "[{\"id\":17,\"name\":\"配货站\",\"parentid\":0},{\"id\":18,\"name\":\"货代公司\",\"parentid\":0},{\"id\":19,\"name\":\"物流园区\",\"parentid\":0},{\"id\":20,\"name\":\"其它\",\"parentid\":0}]";

	public static String Type4 = "[{\"id\":21,\"name\":\"物流设备\",\"parentid\":0},{\"id\":22,\"name\":\"汽贸公司\",\"parentid\":0},{\"id\":23,\"name\":\"物流金融\",\"parentid\":0},{\"id\":24,\"name\":\"维修汽配\",\"parentid\":0},{\"id\":25,\"name\":\"油气充电\",\"parentid\":0},{\"id\":26,\"name\":\"停车场\",\"parentid\":0},{\"id\":27,\"name\":\"信息技术\",\"parentid\":0},{\"id\":28,\"name\":\"其它\",\"parentid\":0}]";
	
	/**
	 * Thirteen entries; ids 30 and 41 are absent and id 49 comes last, after 42. That puts it
	 * outside the 43 to 48 range of Type6 while still not clashing with it.
	 */
	public static String Type5 = "[{\"id\":29,\"name\":\"冶金矿产\",\"parentid\":0},{\"id\":31,\"name\":\"食品药品\",\"parentid\":0},{\"id\":32,\"name\":\"日用办公\",\"parentid\":0},{\"id\":33,\"name\":\"生鲜\",\"parentid\":0},{\"id\":34,\"name\":\"农林牧渔\",\"parentid\":0},{\"id\":35,\"name\":\"纺织服装\",\"parentid\":0},{\"id\":36,\"name\":\"电子电器\",\"parentid\":0},{\"id\":37,\"name\":\"五金机电\",\"parentid\":0},{\"id\":38,\"name\":\"汽车摩配\",\"parentid\":0},{\"id\":39,\"name\":\"机械设备\",\"parentid\":0},{\"id\":40,\"name\":\"石油化工\",\"parentid\":0},{\"id\":42,\"name\":\"其它\",\"parentid\":0},{\"id\":49,\"name\":\"建材家居\",\"parentid\":0}]";
	
	public static String Type6 = "[{\"id\":43,\"name\":\"政府机构\",\"parentid\":0},{\"id\":44,\"name\":\"协会组织\",\"parentid\":0},{\"id\":45,\"name\":\"高校培训\",\"parentid\":0},{\"id\":46,\"name\":\"物流人才\",\"parentid\":0},{\"id\":47,\"name\":\"物流专家\",\"parentid\":0},{\"id\":48,\"name\":\"其它\",\"parentid\":0}]";
	
	/**
	 * Eleven entries with ids 1 to 11. Each name is a shared prefix followed by the name of the
	 * Danwei entry with the same id, so the two tables can be joined on id.
	 */
	public static String FreightUnit = "[{\"id\":1,\"name\":\"元/吨\",\"parentid\":0},{\"id\":2,\"name\":\"元/方\",\"parentid\":0},{\"id\":3,\"name\":\"元/公斤\",\"parentid\":0},{\"id\":4,\"name\":\"元/件\",\"parentid\":0},{\"id\":5,\"name\":\"元/箱\",\"parentid\":0},{\"id\":6,\"name\":\"元/包\",\"parentid\":0},{\"id\":7,\"name\":\"元/个\",\"parentid\":0},{\"id\":8,\"name\":\"元/台\",\"parentid\":0},{\"id\":9,\"name\":\"元/袋\",\"parentid\":0},{\"id\":10,\"name\":\"元/20GP\",\"parentid\":0},{\"id\":11,\"name\":\"元/40GP\",\"parentid\":0}]";
	
	/**
	 * Nine entries with ids 11 to 16 and 21 to 23, and no parentid. There is no id below 11 and
	 * none from 17 to 20, so ids here cannot be used as list indexes.
	 */
	public static String JiaoYiLeiXing = "[{\"id\":11,\"name\":\"普通转账\"},{\"id\":12,\"name\":\"资金初始化\"},{\"id\":13,\"name\":\"利息分配\"},{\"id\":14,\"name\":\"手续费分配\"},{\"id\":15,\"name\":\"强制转账\"},{\"id\":16,\"name\":\"调账\"},{\"id\":21,\"name\":\"公共利息收费账户转账\"},{\"id\":22,\"name\":\"公共调账账户外部转账\"},{\"id\":23,\"name\":\"普通外部转账\"}]";

	/**
	 * A JSON array of 31 single-character strings, not objects, so it is meant for GetStrings.
	 * Passing it to GetConditions would ask the parser to build a Condition from a string.
	 */
	public static String Shengbianhao = "[\"京\",\"沪\",\"浙\",\"苏\",\"粤\",\"鲁\",\"晋\",\"冀\",\"豫\",\"川\",\"渝\",\"辽\",\"吉\",\"黑\",\"皖\",\"鄂\",\"津\",\"贵\",\"云\",\"桂\",\"琼\",\"青\",\"新\",\"藏\",\"蒙\",\"宁\",\"甘\",\"陕\",\"闽\",\"赣\",\"湘\"]";
	
	/**
	 * Twenty-six strings, the uppercase letters A to Z in order, also suited to GetStrings.
	 */
	public static String Yingwenzimu = "[\"A\",\"B\",\"C\",\"D\",\"E\",\"F\",\"G\",\"H\",\"I\",\"J\",\"K\",\"L\",\"M\",\"N\",\"O\",\"P\",\"Q\",\"R\",\"S\",\"T\",\"U\",\"V\",\"W\",\"X\",\"Y\",\"Z\"]";

	/**
	 * Eleven units with ids 1 to 11 and parentid 0; FreightUnit uses the same ids.
	 */
	public static String Danwei = "[{\"id\":1,\"name\":\"吨\",\"parentid\":0},{\"id\":2,\"name\":\"方\",\"parentid\":0},{\"id\":3,\"name\":\"公斤\",\"parentid\":0},{\"id\":4,\"name\":\"件\",\"parentid\":0},{\"id\":5,\"name\":\"箱\",\"parentid\":0},{\"id\":6,\"name\":\"包\",\"parentid\":0},{\"id\":7,\"name\":\"个\",\"parentid\":0},{\"id\":8,\"name\":\"台\",\"parentid\":0},{\"id\":9,\"name\":\"袋\",\"parentid\":0},{\"id\":10,\"name\":\"20GP\",\"parentid\":0},{\"id\":11,\"name\":\"40GP\",\"parentid\":0}]";
	/**
	 * Entries 4 to 11 of Danwei with the same ids and names; ids 1 to 3 are left out, so ids start
	 * at 4 and position zero holds id 4.
	 */
	public static String ShuliangDanwei = "[{\"id\":4,\"name\":\"件\",\"parentid\":0},{\"id\":5,\"name\":\"箱\",\"parentid\":0},{\"id\":6,\"name\":\"包\",\"parentid\":0},{\"id\":7,\"name\":\"个\",\"parentid\":0},{\"id\":8,\"name\":\"台\",\"parentid\":0},{\"id\":9,\"name\":\"袋\",\"parentid\":0},{\"id\":10,\"name\":\"20GP\",\"parentid\":0},{\"id\":11,\"name\":\"40GP\",\"parentid\":0}]";


	
	/**
	 * Parses the text with fastjson into a list of Condition, matching each object's keys to
	 * Condition properties. The input must be a JSON array of objects like the id/name tables
	 * above; for tables with no parentid key, nothing is set for that property. Because the text
	 * is parsed again on each call, repeated calls cost a full parse each time and return distinct
	 * lists.
	 */
	public static List<Condition> GetConditions(String json)
    {
		 // Malformed JSON makes fastjson throw at this point; nothing here catches it.
		 return JSON.parseArray(json, Condition.class); 
    	
    }
 
    /**
     * Parses a JSON array of plain strings, such as Shengbianhao or Yingwenzimu, into a new list
     * that keeps the array order; for Yingwenzimu that yields 26 elements from A to Z.
     */
    public static List<String> GetStrings(String json)
    {
         // The element type is String, so array elements are converted to their string form
         // instead of being rejected.
         return JSON.parseArray(json, String.class); 
    }
}
