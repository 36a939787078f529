package com.zt.baseapp.model;

import java.io.Serializable;

/**
 * Base of the data models; Serializable so a model can travel in an Intent or Bundle.
 */
public class BaseInfo implements Serializable {
}
