/*
 * Pairs a list of user ranks with the current user's rank.
 */
package com.zm.module.walk.data

class CountryRankEntity(val all_user_rank: MutableList<UserRank>,
                         val cur_user_rank: UserRank)
