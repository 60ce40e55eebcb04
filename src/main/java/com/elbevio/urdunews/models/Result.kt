/*
 * Response type for the notify call, whose body carries no fields.
 */
package com.elbevio.urdunews.models

class Result
