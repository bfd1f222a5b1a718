package stub.server

/*
 * What the operator's back office does to an account, which no request of the app can do: tests
 * give an account points, time or a prepaid card code with these, since orders never get paid.
 */

private fun Api.accountOf(target: String) = accounts.values.first { it.mobile == target || it.email == target }

/** Adds [cents] to the points of the account of a mobile number or e-mail. */
fun StubServer.grantPoints(target: String, cents: Long) = synchronized(api) { api.accountOf(target).cents += cents }

/** Gives the account of a mobile number or e-mail a card of [hours] for [service]. */
fun StubServer.grantCard(target: String, service: String, hours: Int) = synchronized(api) {
    api.accountOf(target).cards.add(Card(++api.seq, "赠送卡", service, hours, hours * 3600L, now() + 86_400_000L))
}

/** Issues the code of a prepaid card (学霸卡) of [hours] of time, as printed on the card. */
fun StubServer.issueRedeemCode(hours: Int): String = synchronized(api) { ("XB" + digits(8)).also { api.redeemCodes[it] = hours } }
