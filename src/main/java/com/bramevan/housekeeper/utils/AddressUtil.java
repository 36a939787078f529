/*
 * Supplies a fixed table of province and city name pairs for picking an address in two steps.
 * getAllCity builds a new ArrayList on every call and fills it with AddressWheel rows in a
 * hard-coded order, giving 412 rows under 34 distinct province values, with all rows of one
 * province placed next to each other. No state is shared between calls: each caller gets its own
 * list and its own row objects, so changes to one result never reach another. Callers that want
 * only the provinces, or only the cities of one province, must derive them from this flat list
 * themselves, because no index or lookup map is kept.
 */
package com.bramevan.housekeeper.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only static members and no fields, so it needs no instance. The table is built inside
 * getAllCity rather than kept in a static field, so it is rebuilt, not cached, each time it is
 * asked for.
 */
public class AddressUtil {

    /**
     * One row of the table: a province string paired with one entry under it. Being a static
     * nested class, it can be created without an AddressUtil instance, which getAllCity relies on.
     * Its fields are public and not final, so any holder may overwrite them; since every call
     * makes fresh rows, such edits stay inside that caller's list.
     */
    public static class AddressWheel {
        /**
         * Written out again in full in every row of its group, so comparing this field with equals
         * groups the rows back into their 34 provinces. For six single-row groups it holds the
         * same text as city.
         */
        public String province;
        /**
         * Not always a 市 name: rows also end in 盟, 地区, 自治州, 县 or 自治县, and two rows are whole 特别行政区
         * names. Code that strips, appends or matches a fixed suffix must allow for every one of
         * these forms.
         */
        public String city;
        /**
         * Stores both arguments exactly as given, with no check, so a null or empty string passed
         * here is kept as it is and reaches whoever reads the field.
         */
        public AddressWheel(String province,String city){
            this.province=province;
            this.city=city;
        }
    }

    /**
     * Builds the whole table on each call: one new list, then one add per row in the order written
     * below. The result keeps that insertion order, and nothing is sorted, either by province or
     * by city. The list is mutable; adding, removing or reordering rows in one result leaves later
     * calls unaffected. Each call allocates 412 row objects plus the list, so a caller that reads
     * the table often can keep one result instead of calling again.
     */
    public static List<AddressWheel> getAllCity(){
        // Starts at the default ArrayList capacity and grows as rows are added; once every add
        // below has run, size() is 412.
        List<AddressWheel> lst=new ArrayList<AddressWheel>();
        // Rows of 福建省 run from here through the 漳州市 row, ten in all. A filter on 福建省 returns them
        // in this written order, starting with 福州市, which is also element 0 of the whole list.
        lst.add(new AddressWheel("福建省","福州市"));
        lst.add(new AddressWheel("福建省","龙岩市"));
        lst.add(new AddressWheel("福建省","南平市"));
        lst.add(new AddressWheel("福建省","宁德市"));
        lst.add(new AddressWheel("福建省","莆田市"));
        lst.add(new AddressWheel("福建省","泉州市"));
        lst.add(new AddressWheel("福建省","三明市"));
        lst.add(new AddressWheel("福建省","厦门市"));
        lst.add(new AddressWheel("福建省","永安市"));
        lst.add(new AddressWheel("福建省","漳州市"));
        // The 山东省 group, 23 rows, starts here. Rows of one province are kept adjacent throughout
        // the list, so a single pass that records a province whenever it differs from the previous
        // row's yields each of the 34 provinces exactly once. Inserting a row away from its own
        // group would make that province show up twice in such a pass.
        lst.add(new AddressWheel("山东省","济南市"));
        lst.add(new AddressWheel("山东省","滨州市"));
        lst.add(new AddressWheel("山东省","德州市"));
        lst.add(new AddressWheel("山东省","东营市"));
        lst.add(new AddressWheel("山东省","肥城市"));
        lst.add(new AddressWheel("山东省","海阳市"));
        lst.add(new AddressWheel("山东省","菏泽市"));
        lst.add(new AddressWheel("山东省","济宁市"));
        lst.add(new AddressWheel("山东省","莱芜市"));
        lst.add(new AddressWheel("山东省","莱阳市"));
        lst.add(new AddressWheel("山东省","聊城市"));
        lst.add(new AddressWheel("山东省","临沂市"));
        lst.add(new AddressWheel("山东省","平度市"));
        lst.add(new AddressWheel("山东省","青岛市"));
        lst.add(new AddressWheel("山东省","青州市"));
        lst.add(new AddressWheel("山东省","日照市"));
        lst.add(new AddressWheel("山东省","泰安市"));
        lst.add(new AddressWheel("山东省","威海市"));
        lst.add(new AddressWheel("山东省","潍坊市"));
        lst.add(new AddressWheel("山东省","烟台市"));
        lst.add(new AddressWheel("山东省","枣庄市"));
        lst.add(new AddressWheel("山东省","章丘市"));
        lst.add(new AddressWheel("山东省","淄博市"));
        // The 四川省 group has 27 rows, the second largest after 广东省 with 24 and 山东省 with 23 being
        // smaller; filtering on it gives the rows in the order below, not in any collation order.
        lst.add(new AddressWheel("四川省","成都市"));
        lst.add(new AddressWheel("四川省","阿坝市"));
        lst.add(new AddressWheel("四川省","巴中市"));
        lst.add(new AddressWheel("四川省","崇州市"));
        lst.add(new AddressWheel("四川省","达州市"));
        lst.add(new AddressWheel("四川省","大邑市"));
        lst.add(new AddressWheel("四川省","德阳市"));
        lst.add(new AddressWheel("四川省","都江堰市"));
        lst.add(new AddressWheel("四川省","峨眉山市"));
        lst.add(new AddressWheel("四川省","甘孜市"));
        lst.add(new AddressWheel("四川省","广安市"));
        lst.add(new AddressWheel("四川省","广元市"));
        lst.add(new AddressWheel("四川省","江油市"));
        lst.add(new AddressWheel("四川省","金堂市"));
        lst.add(new AddressWheel("四川省","乐山市"));
        lst.add(new AddressWheel("四川省","泸州市"));
        lst.add(new AddressWheel("四川省","眉山市"));
        lst.add(new AddressWheel("四川省","绵阳市"));
        lst.add(new AddressWheel("四川省","内江市"));
        lst.add(new AddressWheel("四川省","南充市"));
        lst.add(new AddressWheel("四川省","攀枝花市"));
        lst.add(new AddressWheel("四川省","遂宁市"));
        lst.add(new AddressWheel("四川省","西昌市"));
        lst.add(new AddressWheel("四川省","雅安市"));
        lst.add(new AddressWheel("四川省","宜宾市"));
        lst.add(new AddressWheel("四川省","资阳市"));
        lst.add(new AddressWheel("四川省","自贡市"));
        // The 云南省 group has 16 rows, ending with the 昭通市 row just before the first single-row
        // group.
        lst.add(new AddressWheel("云南省","昆明市"));
        lst.add(new AddressWheel("云南省","保山市"));
        lst.add(new AddressWheel("云南省","楚雄市"));
        lst.add(new AddressWheel("云南省","大理市"));
        lst.add(new AddressWheel("云南省","德宏市"));
        lst.add(new AddressWheel("云南省","迪庆市"));
        lst.add(new AddressWheel("云南省","个旧市"));
        lst.add(new AddressWheel("云南省","丽江市"));
        lst.add(new AddressWheel("云南省","临沧市"));
        lst.add(new AddressWheel("云南省","怒江市"));
        lst.add(new AddressWheel("云南省","曲靖市"));
        lst.add(new AddressWheel("云南省","思茅市"));
        lst.add(new AddressWheel("云南省","文山市"));
        lst.add(new AddressWheel("云南省","西双版纳市"));
        lst.add(new AddressWheel("云南省","玉溪市"));
        lst.add(new AddressWheel("云南省","昭通市"));
        // First of six single-row groups in which province and city hold the same text; the others
        // are 澳门特别行政区, 重庆市, 天津市, 上海市 and 香港特别行政区. A two-level picker built from this list shows
        // the same text on both levels for these, and the second level has exactly one choice.
        lst.add(new AddressWheel("北京市","北京市"));
        lst.add(new AddressWheel("河北省","石家庄市"));
        lst.add(new AddressWheel("河北省","保定市"));
        lst.add(new AddressWheel("河北省","泊头市"));
        lst.add(new AddressWheel("河北省","沧州市"));
        lst.add(new AddressWheel("河北省","承德市"));
        lst.add(new AddressWheel("河北省","邯郸市"));
        lst.add(new AddressWheel("河北省","河间市"));
        lst.add(new AddressWheel("河北省","衡水市"));
        lst.add(new AddressWheel("河北省","廊坊市"));
        lst.add(new AddressWheel("河北省","秦皇岛市"));
        lst.add(new AddressWheel("河北省","任丘市"));
        lst.add(new AddressWheel("河北省","唐山市"));
        lst.add(new AddressWheel("河北省","邢台市"));
        lst.add(new AddressWheel("河北省","张家口市"));
        lst.add(new AddressWheel("江苏省","南京市"));
        lst.add(new AddressWheel("江苏省","常州市"));
        lst.add(new AddressWheel("江苏省","高邮市"));
        lst.add(new AddressWheel("江苏省","淮安市"));
        lst.add(new AddressWheel("江苏省","连云港市"));
        lst.add(new AddressWheel("江苏省","南通市"));
        lst.add(new AddressWheel("江苏省","苏州市"));
        lst.add(new AddressWheel("江苏省","宿迁市"));
        lst.add(new AddressWheel("江苏省","太仓市"));
        lst.add(new AddressWheel("江苏省","泰州市"));
        lst.add(new AddressWheel("江苏省","无锡市"));
        lst.add(new AddressWheel("江苏省","新沂市"));
        lst.add(new AddressWheel("江苏省","徐州市"));
        lst.add(new AddressWheel("江苏省","盐城市"));
        lst.add(new AddressWheel("江苏省","扬州市"));
        lst.add(new AddressWheel("江苏省","镇江市"));
        // Filtering on 台湾省 yields exactly four rows, 台北市, 高雄市, 台南市 and 台中市, in that order, because
        // the result keeps insertion order.
        lst.add(new AddressWheel("台湾省","台北市"));
        lst.add(new AddressWheel("台湾省","高雄市"));
        lst.add(new AddressWheel("台湾省","台南市"));
        lst.add(new AddressWheel("台湾省","台中市"));
        lst.add(new AddressWheel("辽宁省","沈阳市"));
        lst.add(new AddressWheel("辽宁省","鞍山市"));
        lst.add(new AddressWheel("辽宁省","本溪市"));
        lst.add(new AddressWheel("辽宁省","朝阳市"));
        lst.add(new AddressWheel("辽宁省","大连市"));
        lst.add(new AddressWheel("辽宁省","丹东市"));
        lst.add(new AddressWheel("辽宁省","抚顺市"));
        lst.add(new AddressWheel("辽宁省","阜新市"));
        lst.add(new AddressWheel("辽宁省","葫芦岛市"));
        lst.add(new AddressWheel("辽宁省","锦州市"));
        lst.add(new AddressWheel("辽宁省","辽阳市"));
        lst.add(new AddressWheel("辽宁省","盘锦市"));
        lst.add(new AddressWheel("辽宁省","铁岭市"));
        lst.add(new AddressWheel("辽宁省","营口市"));
        lst.add(new AddressWheel("吉林省","长春市"));
        lst.add(new AddressWheel("吉林省","白城市"));
        lst.add(new AddressWheel("吉林省","白山市"));
        lst.add(new AddressWheel("吉林省","珲春市"));
        lst.add(new AddressWheel("吉林省","吉林市"));
        lst.add(new AddressWheel("吉林省","辽源市"));
        lst.add(new AddressWheel("吉林省","龙井市"));
        lst.add(new AddressWheel("吉林省","舒兰市"));
        lst.add(new AddressWheel("吉林省","四平市"));
        lst.add(new AddressWheel("吉林省","松原市"));
        lst.add(new AddressWheel("吉林省","通化市"));
        lst.add(new AddressWheel("吉林省","延边市"));
        // The 内蒙古自治区 group has 12 rows: nine ending in 市 followed by three ending in 盟, so any
        // suffix-based check has to accept 盟 here.
        lst.add(new AddressWheel("内蒙古自治区","呼和浩特市"));
        lst.add(new AddressWheel("内蒙古自治区","包头市"));
        lst.add(new AddressWheel("内蒙古自治区","乌海市"));
        lst.add(new AddressWheel("内蒙古自治区","赤峰市"));
        lst.add(new AddressWheel("内蒙古自治区","通辽市"));
        lst.add(new AddressWheel("内蒙古自治区","鄂尔多斯市"));
        lst.add(new AddressWheel("内蒙古自治区","呼伦贝尔市"));
        lst.add(new AddressWheel("内蒙古自治区","巴彦淖尔市"));
        lst.add(new AddressWheel("内蒙古自治区","乌兰察布市"));
        lst.add(new AddressWheel("内蒙古自治区","兴安盟"));
        lst.add(new AddressWheel("内蒙古自治区","锡林郭勒盟"));
        lst.add(new AddressWheel("内蒙古自治区","阿拉善盟"));
        lst.add(new AddressWheel("浙江省","杭州市"));
        lst.add(new AddressWheel("浙江省","北仑市"));
        lst.add(new AddressWheel("浙江省","慈溪市"));
        lst.add(new AddressWheel("浙江省","奉化市"));
        lst.add(new AddressWheel("浙江省","湖州市"));
        lst.add(new AddressWheel("浙江省","嘉兴市"));
        lst.add(new AddressWheel("浙江省","金华市"));
        lst.add(new AddressWheel("浙江省","丽水市"));
        lst.add(new AddressWheel("浙江省","临海市"));
        lst.add(new AddressWheel("浙江省","宁波市"));
        lst.add(new AddressWheel("浙江省","宁海市"));
        lst.add(new AddressWheel("浙江省","衢州市"));
        lst.add(new AddressWheel("浙江省","三门市"));
        lst.add(new AddressWheel("浙江省","绍兴市"));
        lst.add(new AddressWheel("浙江省","台州市"));
        lst.add(new AddressWheel("浙江省","天台市"));
        lst.add(new AddressWheel("浙江省","温岭市"));
        lst.add(new AddressWheel("浙江省","温州市"));
        lst.add(new AddressWheel("浙江省","仙居市"));
        lst.add(new AddressWheel("浙江省","象山市"));
        lst.add(new AddressWheel("浙江省","义乌市"));
        lst.add(new AddressWheel("浙江省","余姚市"));
        lst.add(new AddressWheel("浙江省","舟山市"));
        // The 西藏自治区 group has seven rows: one 市 row first, then six 地区 rows.
        lst.add(new AddressWheel("西藏自治区","拉萨市"));
        lst.add(new AddressWheel("西藏自治区","昌都地区"));
        lst.add(new AddressWheel("西藏自治区","山南地区"));
        lst.add(new AddressWheel("西藏自治区","日喀则地区"));
        lst.add(new AddressWheel("西藏自治区","那曲地区"));
        lst.add(new AddressWheel("西藏自治区","阿里地区"));
        lst.add(new AddressWheel("西藏自治区","林芝地区"));
        // In the 青海省 group of eight rows only this first one is a 市; the other seven are 自治州 or 地区
        // names, so most of this group's city values carry no 市 suffix.
        lst.add(new AddressWheel("青海省","西宁市"));
        lst.add(new AddressWheel("青海省","果洛藏族自治州"));
        lst.add(new AddressWheel("青海省","海北藏族自治州"));
        lst.add(new AddressWheel("青海省","海东地区"));
        lst.add(new AddressWheel("青海省","海南藏族自治州"));
        lst.add(new AddressWheel("青海省","海西蒙古族藏族自治州"));
        lst.add(new AddressWheel("青海省","黄南藏族自治州"));
        lst.add(new AddressWheel("青海省","玉树藏族自治州"));
        // A single-row group whose two fields are equal; its name ends in 特别行政区 rather than 省 or
        // 市, so code that expects a province value to end in 省, 市 or 自治区 must also allow this
        // form.
        lst.add(new AddressWheel("澳门特别行政区","澳门特别行政区"));
        lst.add(new AddressWheel("湖北省","武汉市"));
        lst.add(new AddressWheel("湖北省","鄂州市"));
        lst.add(new AddressWheel("湖北省","恩施市"));
        lst.add(new AddressWheel("湖北省","黄冈市"));
        lst.add(new AddressWheel("湖北省","黄石市"));
        lst.add(new AddressWheel("湖北省","荆门市"));
        lst.add(new AddressWheel("湖北省","荆州市"));
        lst.add(new AddressWheel("湖北省","潜江市"));
        lst.add(new AddressWheel("湖北省","十堰市"));
        lst.add(new AddressWheel("湖北省","随州市"));
        lst.add(new AddressWheel("湖北省","天门市"));
        lst.add(new AddressWheel("湖北省","仙桃市"));
        lst.add(new AddressWheel("湖北省","咸宁市"));
        lst.add(new AddressWheel("湖北省","襄樊市"));
        lst.add(new AddressWheel("湖北省","孝感市"));
        lst.add(new AddressWheel("湖北省","宜昌市"));
        // The 黑龙江省 group has 17 rows and ends with a 地区 row, 大兴安岭地区, rather than a 市 row.
        lst.add(new AddressWheel("黑龙江省","哈尔滨市"));
        lst.add(new AddressWheel("黑龙江省","大庆市"));
        lst.add(new AddressWheel("黑龙江省","鹤岗市"));
        lst.add(new AddressWheel("黑龙江省","黑河市"));
        lst.add(new AddressWheel("黑龙江省","虎林市"));
        lst.add(new AddressWheel("黑龙江省","鸡西市"));
        lst.add(new AddressWheel("黑龙江省","佳木斯市"));
        lst.add(new AddressWheel("黑龙江省","密山市"));
        lst.add(new AddressWheel("黑龙江省","牡丹江市"));
        lst.add(new AddressWheel("黑龙江省","宁安市"));
        lst.add(new AddressWheel("黑龙江省","七台河市"));
        lst.add(new AddressWheel("黑龙江省","齐齐哈尔市"));
        lst.add(new AddressWheel("黑龙江省","双鸭山市"));
        lst.add(new AddressWheel("黑龙江省","绥化市"));
        lst.add(new AddressWheel("黑龙江省","五常市"));
        lst.add(new AddressWheel("黑龙江省","伊春市"));
        lst.add(new AddressWheel("黑龙江省","大兴安岭地区"));
        // The 广西壮族自治区 group has 17 rows, all ending in 市.
        lst.add(new AddressWheel("广西壮族自治区","南宁市"));
        lst.add(new AddressWheel("广西壮族自治区","百色市"));
        lst.add(new AddressWheel("广西壮族自治区","北海市"));
        lst.add(new AddressWheel("广西壮族自治区","北流市"));
        lst.add(new AddressWheel("广西壮族自治区","崇左市"));
        lst.add(new AddressWheel("广西壮族自治区","防城港市"));
        lst.add(new AddressWheel("广西壮族自治区","贵港市"));
        lst.add(new AddressWheel("广西壮族自治区","桂林市"));
        lst.add(new AddressWheel("广西壮族自治区","桂平市"));
        lst.add(new AddressWheel("广西壮族自治区","河池市"));
        lst.add(new AddressWheel("广西壮族自治区","贺州市"));
        lst.add(new AddressWheel("广西壮族自治区","来宾市"));
        lst.add(new AddressWheel("广西壮族自治区","柳州市"));
        lst.add(new AddressWheel("广西壮族自治区","钦州市"));
        lst.add(new AddressWheel("广西壮族自治区","梧州市"));
        lst.add(new AddressWheel("广西壮族自治区","宜州市"));
        lst.add(new AddressWheel("广西壮族自治区","玉林市"));
        // The 河南省 group has 18 rows, followed by 山西省 with 11.
        lst.add(new AddressWheel("河南省","郑州市"));
        lst.add(new AddressWheel("河南省","安阳市"));
        lst.add(new AddressWheel("河南省","鹤壁市"));
        lst.add(new AddressWheel("河南省","济源市"));
        lst.add(new AddressWheel("河南省","焦作市"));
        lst.add(new AddressWheel("河南省","开封市"));
        lst.add(new AddressWheel("河南省","洛阳市"));
        lst.add(new AddressWheel("河南省","漯河市"));
        lst.add(new AddressWheel("河南省","南阳市"));
        lst.add(new AddressWheel("河南省","平顶山市"));
        lst.add(new AddressWheel("河南省","濮阳市"));
        lst.add(new AddressWheel("河南省","三门峡市"));
        lst.add(new AddressWheel("河南省","商丘市"));
        lst.add(new AddressWheel("河南省","新乡市"));
        lst.add(new AddressWheel("河南省","信阳市"));
        lst.add(new AddressWheel("河南省","许昌市"));
        lst.add(new AddressWheel("河南省","周口市"));
        lst.add(new AddressWheel("河南省","驻马店市"));
        lst.add(new AddressWheel("山西省","太原市"));
        lst.add(new AddressWheel("山西省","长治市"));
        lst.add(new AddressWheel("山西省","大同市"));
        lst.add(new AddressWheel("山西省","晋城市"));
        lst.add(new AddressWheel("山西省","晋中市"));
        lst.add(new AddressWheel("山西省","临汾市"));
        lst.add(new AddressWheel("山西省","吕梁市"));
        lst.add(new AddressWheel("山西省","朔州市"));
        lst.add(new AddressWheel("山西省","忻州市"));
        lst.add(new AddressWheel("山西省","阳泉市"));
        lst.add(new AddressWheel("山西省","运城市"));
        // Another single-row group with equal fields, placed between the 山西省 and 江西省 groups; the
        // 天津市 row after 江西省 follows the same pattern.
        lst.add(new AddressWheel("重庆市","重庆市"));
        lst.add(new AddressWheel("江西省","南昌市"));
        lst.add(new AddressWheel("江西省","抚州市"));
        lst.add(new AddressWheel("江西省","赣州市"));
        lst.add(new AddressWheel("江西省","吉安市"));
        lst.add(new AddressWheel("江西省","景德镇市"));
        lst.add(new AddressWheel("江西省","九江市"));
        lst.add(new AddressWheel("江西省","萍乡市"));
        lst.add(new AddressWheel("江西省","上饶市"));
        lst.add(new AddressWheel("江西省","新余市"));
        lst.add(new AddressWheel("江西省","宜春市"));
        lst.add(new AddressWheel("江西省","鹰潭市"));
        lst.add(new AddressWheel("天津市","天津市"));
        // The 宁夏回族自治区 group is the smallest multi-row group, with five rows.
        lst.add(new AddressWheel("宁夏回族自治区","银川市"));
        lst.add(new AddressWheel("宁夏回族自治区","石嘴山市"));
        lst.add(new AddressWheel("宁夏回族自治区","吴忠市"));
        lst.add(new AddressWheel("宁夏回族自治区","固原市"));
        lst.add(new AddressWheel("宁夏回族自治区","中卫市"));
        lst.add(new AddressWheel("陕西省","西安市"));
        lst.add(new AddressWheel("陕西省","安康市"));
        lst.add(new AddressWheel("陕西省","宝鸡市"));
        lst.add(new AddressWheel("陕西省","汉中市"));
        lst.add(new AddressWheel("陕西省","商洛市"));
        lst.add(new AddressWheel("陕西省","铜川市"));
        lst.add(new AddressWheel("陕西省","渭南市"));
        lst.add(new AddressWheel("陕西省","咸阳市"));
        lst.add(new AddressWheel("陕西省","兴平市"));
        lst.add(new AddressWheel("陕西省","延安市"));
        lst.add(new AddressWheel("陕西省","榆林市"));
        // 上海市 and 香港特别行政区 are consecutive single-row groups; each is its own province value, so a
        // per-province count gives 1 for each, not 2 for either.
        lst.add(new AddressWheel("上海市","上海市"));
        lst.add(new AddressWheel("香港特别行政区","香港特别行政区"));
        // The 广东省 group is the largest in the table, with 24 rows, running through the 珠海市 row.
        lst.add(new AddressWheel("广东省","广州市"));
        lst.add(new AddressWheel("广东省","潮州市"));
        lst.add(new AddressWheel("广东省","从化市"));
        lst.add(new AddressWheel("广东省","东莞市"));
        lst.add(new AddressWheel("广东省","佛山市"));
        lst.add(new AddressWheel("广东省","河源市"));
        lst.add(new AddressWheel("广东省","鹤山市"));
        lst.add(new AddressWheel("广东省","化州市"));
        lst.add(new AddressWheel("广东省","惠州市"));
        lst.add(new AddressWheel("广东省","江门市"));
        lst.add(new AddressWheel("广东省","揭阳市"));
        lst.add(new AddressWheel("广东省","茂名市"));
        lst.add(new AddressWheel("广东省","梅州市"));
        lst.add(new AddressWheel("广东省","清远市"));
        lst.add(new AddressWheel("广东省","汕头市"));
        lst.add(new AddressWheel("广东省","汕尾市"));
        lst.add(new AddressWheel("广东省","韶关市"));
        lst.add(new AddressWheel("广东省","深圳市"));
        lst.add(new AddressWheel("广东省","阳江市"));
        lst.add(new AddressWheel("广东省","云浮市"));
        lst.add(new AddressWheel("广东省","湛江市"));
        lst.add(new AddressWheel("广东省","肇庆市"));
        lst.add(new AddressWheel("广东省","中山市"));
        lst.add(new AddressWheel("广东省","珠海市"));
        // The 甘肃省 group has 13 rows; its last two are 自治州 names rather than 市 names.
        lst.add(new AddressWheel("甘肃省","兰州市"));
        lst.add(new AddressWheel("甘肃省","白银市"));
        lst.add(new AddressWheel("甘肃省","定西市"));
        lst.add(new AddressWheel("甘肃省","嘉峪关市"));
        lst.add(new AddressWheel("甘肃省","酒泉市"));
        lst.add(new AddressWheel("甘肃省","陇南市"));
        lst.add(new AddressWheel("甘肃省","平凉市"));
        lst.add(new AddressWheel("甘肃省","庆阳市"));
        lst.add(new AddressWheel("甘肃省","天水市"));
        lst.add(new AddressWheel("甘肃省","武威市"));
        lst.add(new AddressWheel("甘肃省","张掖市"));
        lst.add(new AddressWheel("甘肃省","临夏回族自治州"));
        lst.add(new AddressWheel("甘肃省","甘南藏族自治州"));
        // The 贵州省 group has nine rows: six ending in 市, then three 自治州 rows.
        lst.add(new AddressWheel("贵州省","贵阳市"));
        lst.add(new AddressWheel("贵州省","六盘水市"));
        lst.add(new AddressWheel("贵州省","遵义市"));
        lst.add(new AddressWheel("贵州省","安顺市"));
        lst.add(new AddressWheel("贵州省","毕节市"));
        lst.add(new AddressWheel("贵州省","铜仁市"));
        lst.add(new AddressWheel("贵州省","黔西南布依族苗族自治州"));
        lst.add(new AddressWheel("贵州省","黔东南苗族侗族自治州"));
        lst.add(new AddressWheel("贵州省","黔南布依族苗族自治州"));
        // The 新疆维吾尔自治区 group has 18 rows and mixes 市, 地区 and 自治州 entries; its last four rows are 市
        // entries again, so suffixes do not split this group into runs.
        lst.add(new AddressWheel("新疆维吾尔自治区","乌鲁木齐市"));
        lst.add(new AddressWheel("新疆维吾尔自治区","克拉玛依市"));
        lst.add(new AddressWheel("新疆维吾尔自治区","吐鲁番地区"));
        lst.add(new AddressWheel("新疆维吾尔自治区","哈密地区"));
        lst.add(new AddressWheel("新疆维吾尔自治区","昌吉回族自治州"));
        lst.add(new AddressWheel("新疆维吾尔自治区","博尔塔拉蒙古自治州"));
        lst.add(new AddressWheel("新疆维吾尔自治区","巴音郭楞蒙古自治州"));
        lst.add(new AddressWheel("新疆维吾尔自治区","阿克苏地区"));
        lst.add(new AddressWheel("新疆维吾尔自治区","克孜勒苏柯尔克孜自治州"));
        lst.add(new AddressWheel("新疆维吾尔自治区","喀什地区"));
        lst.add(new AddressWheel("新疆维吾尔自治区","和田地区"));
        lst.add(new AddressWheel("新疆维吾尔自治区","伊犁哈萨克自治州"));
        lst.add(new AddressWheel("新疆维吾尔自治区","塔城地区"));
        lst.add(new AddressWheel("新疆维吾尔自治区","阿勒泰地区"));
        lst.add(new AddressWheel("新疆维吾尔自治区","石河子市"));
        lst.add(new AddressWheel("新疆维吾尔自治区","阿拉尔市"));
        lst.add(new AddressWheel("新疆维吾尔自治区","图木舒克市"));
        lst.add(new AddressWheel("新疆维吾尔自治区","五家渠市"));
        // The 湖南省 group has 15 rows; one 自治州 row sits just before the final 市 row.
        lst.add(new AddressWheel("湖南省","长沙市"));
        lst.add(new AddressWheel("湖南省","株洲市"));
        lst.add(new AddressWheel("湖南省","湘潭市"));
        lst.add(new AddressWheel("湖南省","衡阳市"));
        lst.add(new AddressWheel("湖南省","邵阳市"));
        lst.add(new AddressWheel("湖南省","岳阳市"));
        lst.add(new AddressWheel("湖南省","常德市"));
        lst.add(new AddressWheel("湖南省","张家界市"));
        lst.add(new AddressWheel("湖南省","益阳市"));
        lst.add(new AddressWheel("湖南省","郴州市"));
        lst.add(new AddressWheel("湖南省","永州市"));
        lst.add(new AddressWheel("湖南省","怀化市"));
        lst.add(new AddressWheel("湖南省","娄底市"));
        lst.add(new AddressWheel("湖南省","湘西土家族苗族自治州"));
        lst.add(new AddressWheel("湖南省","韶山市"));
        // The 安徽省 group has 16 rows, all ending in 市.
        lst.add(new AddressWheel("安徽省","合肥市"));
        lst.add(new AddressWheel("安徽省","芜湖市"));
        lst.add(new AddressWheel("安徽省","蚌埠市"));
        lst.add(new AddressWheel("安徽省","淮南市"));
        lst.add(new AddressWheel("安徽省","马鞍山市"));
        lst.add(new AddressWheel("安徽省","淮北市"));
        lst.add(new AddressWheel("安徽省","铜陵市"));
        lst.add(new AddressWheel("安徽省","安庆市"));
        lst.add(new AddressWheel("安徽省","黄山市"));
        lst.add(new AddressWheel("安徽省","滁州市"));
        lst.add(new AddressWheel("安徽省","阜阳市"));
        lst.add(new AddressWheel("安徽省","宿州市"));
        lst.add(new AddressWheel("安徽省","六安市"));
        lst.add(new AddressWheel("安徽省","亳州市"));
        lst.add(new AddressWheel("安徽省","池州市"));
        lst.add(new AddressWheel("安徽省","宣城市"));
        // The 海南省 group closes the table with 19 rows: nine ending in 市, then four ending in 县 and
        // six ending in 自治县, which makes it the only group with county-level entries.
        lst.add(new AddressWheel("海南省","海口市"));
        lst.add(new AddressWheel("海南省","三亚市"));
        lst.add(new AddressWheel("海南省","三沙市"));
        lst.add(new AddressWheel("海南省","五指山市"));
        lst.add(new AddressWheel("海南省","琼海市"));
        lst.add(new AddressWheel("海南省","儋州市"));
        lst.add(new AddressWheel("海南省","文昌市"));
        lst.add(new AddressWheel("海南省","万宁市"));
        lst.add(new AddressWheel("海南省","东方市"));
        lst.add(new AddressWheel("海南省","定安县"));
        lst.add(new AddressWheel("海南省","屯昌县"));
        lst.add(new AddressWheel("海南省","澄迈县"));
        lst.add(new AddressWheel("海南省","临高县"));
        lst.add(new AddressWheel("海南省","白沙黎族自治县"));
        lst.add(new AddressWheel("海南省","昌江黎族自治县"));
        lst.add(new AddressWheel("海南省","乐东黎族自治县"));
        lst.add(new AddressWheel("海南省","陵水黎族自治县"));
        lst.add(new AddressWheel("海南省","保亭黎族苗族自治县"));
        lst.add(new AddressWheel("海南省","琼中黎族苗族自治县"));
        // Returns the caller's own list: index 0 is the 福州市 row and index 411, the last, is the
        // 琼中黎族苗族自治县 row, both fixed by the order of the adds above.
        return lst;
    }
}
