package com.module.huaxiang.data.model;

import java.io.Serializable;

/**
 * A question of an activity's questionnaire. option holds the choices separated by ';', answer
 * the 1-based numbers of the right choices separated by ','.
 */
public class Questionnaire implements Serializable {
    public String id;
    public String question;
    public String option;
    public String answer;
}
