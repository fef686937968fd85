# differential drive robot; the reference point is the middle of the wheel axle, width is the wheel distance
robottype=DifferentialDrive
shape=-0.5/-0.4;0.4/-0.4;0.6/0.0;0.4/0.4;-0.5/0.4
color=#ff0000
vmax=2.0
vmin=-2.0
length=1.0
width=0.8
cCirlcleXoffset=0.0
cCirlcleYoffset=0.0
cCirlcleRadius=0.7
