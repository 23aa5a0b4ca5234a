// Stand-in for the host runtime: structured values and their Recon text form.
module swim.recon {
  exports swim.codec;
  exports swim.structure;
  exports swim.recon;
}
