package dradafen.zcgjandroid

/**
 * One plugin instance of each per process; MainActivity adds these same objects to every engine it
 * configures.
 */
object Channels {
    val channel: LoginMethodChannel = LoginMethodChannel()
    var apchannel: RealAuthMethodChannel = RealAuthMethodChannel()
    var contractchanel:ContractMethodChannel = ContractMethodChannel()
}
