// Stand-in for the Mi Band SDK UserInfo: the wearer's details written to the band.
package com.zhaoxiaodan.miband.model;

public class UserInfo {

    private final int uid;
    private final int gender;
    private final int age;
    private final int height;
    private final int weight;
    private final String alias;
    private final int type;

    public UserInfo(int uid, int gender, int age, int height, int weight, String alias, int type) {
        this.uid = uid;
        this.gender = gender;
        this.age = age;
        this.height = height;
        this.weight = weight;
        this.alias = alias;
        this.type = type;
    }

    @Override
    public String toString() {
        return "UserInfo{uid=" + uid + ", gender=" + gender + ", age=" + age + ", height=" + height
                + ", weight=" + weight + ", alias=" + alias + ", type=" + type + "}";
    }
}
