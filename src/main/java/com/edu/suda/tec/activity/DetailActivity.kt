/*
 * Declares DetailActivity as an empty class with no supertype or members.
 */
package com.edu.suda.tec.activity

class DetailActivity
