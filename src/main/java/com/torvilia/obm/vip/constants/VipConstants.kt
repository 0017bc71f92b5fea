/*
 * Declares VipConstants as an empty class with no members.
 */
package com.torvilia.obm.vip.constants

class VipConstants
