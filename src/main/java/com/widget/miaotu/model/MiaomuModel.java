/*
 * Stores one record's attributes as a flat BaseModel subclass: a few int fields for ids, a count
 * and a status, and many String fields for descriptive and measured values, contact details and
 * image URLs. Each field has one getter and setter pair that reads or overwrites it with no
 * validation or conversion, so values stay exactly as the caller passed them. toString is the only
 * method that touches more than one field, rendering every field with strings in single quotes.
 */
package com.widget.miaotu.model;

public class MiaomuModel extends BaseModel {

    /**
     * nursery_id, plant_type, num, user_id and status are the only int fields and read 0 until
     * set; every other field is a String and reads null until set.
     */
    private int nursery_id;
    private int plant_type;
    private String plant_name;
    private String show_pic;
    /**
     * The price is text, so summing or comparing prices means parsing first, and
     * Double.parseDouble throws NumberFormatException on text that is not a plain number.
     */
    private String loading_price;
    /**
     * unit and num are independent fields; setting one never changes the other.
     */
    private String unit;
    private int num;
    /**
     * From here through soil_ball_shape the fields are plain text with no format check, so any
     * string, empty included, is stored and returned verbatim.
     */
    private String heignt;
    private String crown;
    private String diameter;
    private String branch_point;
    private String four;
    private String ground_diameter;
    private String offspring;
    private String dendroids;
    private String seedling_type;
    private String branch;
    private String density;
    private String soil_ball_dress;
    private String soil_ball;
    private String soil_ball_size;
    private String soil_thickness;
    private String soil_ball_shape;
    private String safeguard;
    private String remark;
    private int user_id;
    private String nursery_address;
    private String create_time;
    private String subsoil;
    private String size;
    private String wear_bag;
    private String a_require;
    private String advanced;
    private String has_trunk;
    private String location;
    private String material;
    private String nickname;
    private String mobile;
    private String company_name;
    /**
     * company_id is a String here but an int in ListModel, so copying it across needs
     * Integer.parseInt one way and String.valueOf the other.
     */
    private String company_id;
    private String hx_user_name;
    private String heed_image_url;
    /**
     * rod_diameter is kept apart from diameter and ground_diameter; none of the three is derived
     * from the others.
     */
    private String rod_diameter;

    /**
     * status is an int with no range check; any value set is returned by getStatus and printed by
     * toString.
     */
    private int status;
    private String hint;

    /**
     * This accessor pair appears before the tree_age declaration, which Java allows for fields; it
     * reads null until set.
     */
    public String getTree_age() {
        return tree_age;
    }

    public void setTree_age(String tree_age) {
        this.tree_age = tree_age;
    }

    /**
     * Declared after its accessors but still part of the instance state; toString prints it just
     * before status.
     */
    private String tree_age;

    /**
     * hint has no default and changes only through setHint.
     */
    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getRod_diameter() {
        return rod_diameter;
    }

    public void setRod_diameter(String rod_diameter) {
        this.rod_diameter = rod_diameter;
    }

    /**
     * Returns 0 on a fresh instance, so a status of 0 cannot be told apart from one that was never
     * set.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getNursery_id() {
        return nursery_id;
    }

    public void setNursery_id(int nursery_id) {
        this.nursery_id = nursery_id;
    }

    public int getPlant_type() {
        return plant_type;
    }

    public void setPlant_type(int plant_type) {
        this.plant_type = plant_type;
    }

    public String getPlant_name() {
        return plant_name;
    }

    public void setPlant_name(String plant_name) {
        this.plant_name = plant_name;
    }

    /**
     * show_pic holds text only; whether it is a URL or a path is not checked here.
     */
    public String getShow_pic() {
        return show_pic;
    }

    public void setShow_pic(String show_pic) {
        this.show_pic = show_pic;
    }

    public String getLoading_price() {
        return loading_price;
    }

    public void setLoading_price(String loading_price) {
        this.loading_price = loading_price;
    }

    /**
     * num defaults to 0, and a negative value passes through setNum unchanged.
     */
    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getHeignt() {
        return heignt;
    }

    public void setHeignt(String heignt) {
        this.heignt = heignt;
    }

    public String getCrown() {
        return crown;
    }

    public void setCrown(String crown) {
        this.crown = crown;
    }

    public String getDiameter() {
        return diameter;
    }

    public void setDiameter(String diameter) {
        this.diameter = diameter;
    }

    public String getBranch_point() {
        return branch_point;
    }

    public void setBranch_point(String branch_point) {
        this.branch_point = branch_point;
    }

    public String getFour() {
        return four;
    }

    public void setFour(String four) {
        this.four = four;
    }

    public String getGround_diameter() {
        return ground_diameter;
    }

    public void setGround_diameter(String ground_diameter) {
        this.ground_diameter = ground_diameter;
    }

    public String getOffspring() {
        return offspring;
    }

    public void setOffspring(String offspring) {
        this.offspring = offspring;
    }

    public String getDendroids() {
        return dendroids;
    }

    public void setDendroids(String dendroids) {
        this.dendroids = dendroids;
    }

    public String getSeedling_type() {
        return seedling_type;
    }

    public void setSeedling_type(String seedling_type) {
        this.seedling_type = seedling_type;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getDensity() {
        return density;
    }

    public void setDensity(String density) {
        this.density = density;
    }

    public String getSoil_ball_dress() {
        return soil_ball_dress;
    }

    public void setSoil_ball_dress(String soil_ball_dress) {
        this.soil_ball_dress = soil_ball_dress;
    }

    public String getSoil_ball() {
        return soil_ball;
    }

    public void setSoil_ball(String soil_ball) {
        this.soil_ball = soil_ball;
    }

    public String getSoil_ball_size() {
        return soil_ball_size;
    }

    public void setSoil_ball_size(String soil_ball_size) {
        this.soil_ball_size = soil_ball_size;
    }

    public String getSoil_thickness() {
        return soil_thickness;
    }

    public void setSoil_thickness(String soil_thickness) {
        this.soil_thickness = soil_thickness;
    }

    public String getSoil_ball_shape() {
        return soil_ball_shape;
    }

    public void setSoil_ball_shape(String soil_ball_shape) {
        this.soil_ball_shape = soil_ball_shape;
    }

    /**
     * safeguard and remark, like the other String fields, accept empty strings and null without
     * complaint.
     */
    public String getSafeguard() {
        return safeguard;
    }

    public void setSafeguard(String safeguard) {
        this.safeguard = safeguard;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * user_id is an int while company_id is a String in this class, so the two ids need different
     * handling when compared or parsed.
     */
    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    /**
     * nursery_address and location are separate fields; setting one does not fill the other.
     */
    public String getNursery_address() {
        return nursery_address;
    }

    public void setNursery_address(String nursery_address) {
        this.nursery_address = nursery_address;
    }

    /**
     * create_time is kept as text, not a date type, so sorting by it follows time order only if
     * every value uses one sortable format.
     */
    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getSubsoil() {
        return subsoil;
    }

    public void setSubsoil(String subsoil) {
        this.subsoil = subsoil;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getWear_bag() {
        return wear_bag;
    }

    public void setWear_bag(String wear_bag) {
        this.wear_bag = wear_bag;
    }

    public String getA_require() {
        return a_require;
    }

    public void setA_require(String a_require) {
        this.a_require = a_require;
    }

    public String getAdvanced() {
        return advanced;
    }

    public void setAdvanced(String advanced) {
        this.advanced = advanced;
    }

    public String getHas_trunk() {
        return has_trunk;
    }

    public void setHas_trunk(String has_trunk) {
        this.has_trunk = has_trunk;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * mobile is stored as given, with no format or length check.
     */
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    /**
     * Stored as plain text and returned unchanged; it may be empty or null.
     */
    public String getHx_user_name() {
        return hx_user_name;
    }

    public void setHx_user_name(String hx_user_name) {
        this.hx_user_name = hx_user_name;
    }

    /**
     * Returns the stored URL string unchanged; loading the image is left to the caller.
     */
    public String getHeed_image_url() {
        return heed_image_url;
    }

    public void setHeed_image_url(String heed_image_url) {
        this.heed_image_url = heed_image_url;
    }

    /**
     * Fields print in declaration order except that status comes last, after hint and tree_age.
     * Example: a fresh instance after setNum(5) prints nursery_id=0, plant_type=0,
     * plant_name='null', and further on num=5, ending with status=0}.
     */
    @Override
    public String toString() {
        return "MiaomuModel{" +
                "nursery_id=" + nursery_id +
                ", plant_type=" + plant_type +
                ", plant_name='" + plant_name + '\'' +
                ", show_pic='" + show_pic + '\'' +
                ", loading_price='" + loading_price + '\'' +
                ", unit='" + unit + '\'' +
                ", num=" + num +
                ", heignt='" + heignt + '\'' +
                ", crown='" + crown + '\'' +
                ", diameter='" + diameter + '\'' +
                ", branch_point='" + branch_point + '\'' +
                ", four='" + four + '\'' +
                ", ground_diameter='" + ground_diameter + '\'' +
                ", offspring='" + offspring + '\'' +
                ", dendroids='" + dendroids + '\'' +
                ", seedling_type='" + seedling_type + '\'' +
                ", branch='" + branch + '\'' +
                ", density='" + density + '\'' +
                ", soil_ball_dress='" + soil_ball_dress + '\'' +
                ", soil_ball='" + soil_ball + '\'' +
                ", soil_ball_size='" + soil_ball_size + '\'' +
                ", soil_thickness='" + soil_thickness + '\'' +
                ", soil_ball_shape='" + soil_ball_shape + '\'' +
                ", safeguard='" + safeguard + '\'' +
                ", remark='" + remark + '\'' +
                ", user_id=" + user_id +
                ", nursery_address='" + nursery_address + '\'' +
                ", create_time='" + create_time + '\'' +
                ", subsoil='" + subsoil + '\'' +
                ", size='" + size + '\'' +
                ", wear_bag='" + wear_bag + '\'' +
                ", a_require='" + a_require + '\'' +
                ", advanced='" + advanced + '\'' +
                ", has_trunk='" + has_trunk + '\'' +
                ", location='" + location + '\'' +
                ", material='" + material + '\'' +
                ", nickname='" + nickname + '\'' +
                ", mobile='" + mobile + '\'' +
                ", company_name='" + company_name + '\'' +
                ", company_id='" + company_id + '\'' +
                ", hx_user_name='" + hx_user_name + '\'' +
                ", heed_image_url='" + heed_image_url + '\'' +
                ", rod_diameter='" + rod_diameter + '\'' +
                ", hint='" + hint + '\'' +
                ", tree_age='" + tree_age + '\'' +
                ", status=" + status +
                '}';
    }
}
