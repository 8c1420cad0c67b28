package fr

/**
 * The PEM of the server key that signs VIP benefit data. The app keeps it hidden and it is not in
 * this tree, so this gives an empty key: every benefit signature check fails and no benefit is granted.
 */
fun getPublicKeyPem(): String = ""
