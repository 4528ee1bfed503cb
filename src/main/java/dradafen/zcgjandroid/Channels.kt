/*
 * Holds one shared instance of each method-channel plugin, and MainActivity registers exactly
 * these objects with the engine.
 */
package dradafen.zcgjandroid

object Channels {
    val loginChannel: LoginMethodChannel = LoginMethodChannel()
    var realAuthChannel: RealAuthMethodChannel = RealAuthMethodChannel()
    var contractChannel:ContractMethodChannel = ContractMethodChannel()
}
