package ad.load

/** How long (ms) a slot's request may wait for its ad: splash slots less than the others. */
fun getAdTimeout(sspName: String): Long = if (sspName.contains("kaiping")) 3000L else 5000L
