#!/bin/sh
# Stand-in for the update server's Linux install script: installs nothing,
# only records that it ran in install_record.txt in the working folder.
echo "install script ran $(date '+%Y-%m-%d %H:%M:%S')" >> install_record.txt
echo "install script ran"
