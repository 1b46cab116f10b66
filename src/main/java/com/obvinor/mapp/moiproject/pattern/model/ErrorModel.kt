package com.obvinor.mapp.moiproject.pattern.model

import java.io.Serializable

/**
 * The error a view is told of through onErrror.
 */
class ErrorModel : Serializable
